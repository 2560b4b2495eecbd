/*
 * Drives a purchase screen made of a promo carousel, a horizontal list of payment types, a row of
 * tariff buttons and a buy button, with loading, error and disabled looks. The mediator pushes
 * data in through setState, updatePaymentTypes, updateTariffs and initPromoBlock. The fragment
 * reports payment-type choices, buy clicks and back presses to it through mMediator. The fields
 * selectedPaymentType and tariffCoinsByType remember which tariff was picked under each payment
 * type; they survive recreation through the saved-state bundle. Views are bound in initView from
 * onCreateView, so the show and update methods must run only after that.
 */
package ru.lorrevio.client.v2.view.showcase;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentType;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.view.adapters.BaseCircularPagerAdapter;
import ru.lorrevio.client.v2.view.adapters.showcase.PaymentTypeAdapter;
import ru.lorrevio.client.v2.view.component.CircularPagerScroller;
import ru.lorrevio.client.v2.view.fragments.ToolbarBaseFragment;

/**
 * Экран со страничным просмотром preview к услуге и возможностью выбора набора функций
 */
public abstract class ShowcaseFragment<ShowcaseFragmentMediatorClass extends ShowcaseFragmentMediator>
        extends ToolbarBaseFragment<ShowcaseFragmentMediatorClass> {

    /**
     * Bundle keys: the mediator reads EXTRA_PROMO_TYPE from the arguments to pick the first promo
     * page, and the two selection keys hold the saved selection.
     */
    public static final String EXTRA_PROMO_TYPE = "extra_promo_type";
    public static final String EXTRA_FIRST_PROMO_INTERVAL = "extra_first_promo_interval";
    public static final String EXTRA_SELECTED_TARIFFS = "extra_selected_tariffs";
    public static final String EXTRA_SELECTED_PAYMENT_TYPE = "extra_selected_payment_type";

    /**
     * Source retention only, so these annotations let lint check that values come from the
     * constants below; they do not exist at run time.
     */
    @IntDef({STATE_LOADING, STATE_IDLE, STATE_ERROR, STATE_DISABLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    @IntDef({ERROR_CASE_UNKNOWN, ERROR_CASE_DATA_UNAVAILABLE, ERROR_CASE_PURCHASE_METHOD_UNAVAILABLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorCase {
    }

    /**
     * These states are separate from the mediator's; the mediator's fifth state, unavailable, is
     * shown here as STATE_ERROR with ERROR_CASE_PURCHASE_METHOD_UNAVAILABLE.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_DISABLE = 3;
    public static final int ERROR_CASE_UNKNOWN = 0;
    public static final int ERROR_CASE_DATA_UNAVAILABLE = 1;
    public static final int ERROR_CASE_PURCHASE_METHOD_UNAVAILABLE = 2;

    /**
     * Auto-scrolls the promo pager; it stays null until initPromoBlock runs, and onResume and
     * onPause check for that.
     */
    public CircularPagerScroller promoScroller;
    @State
    public int state;
    @BindView(R.id.purchase_block_container)
    protected ViewGroup mPurchasesBlockContainer;
    @BindView(R.id.purchase_container)
    protected ViewGroup mPurchasesContainer;
    @BindView(R.id.buy_button)
    protected Button mBuyButton;
    @BindView(R.id.progress_bar)
    protected ProgressBar mProgressBar;
    @BindView(R.id.error_tv)
    protected TextView mErrorTextView;

    @BindView(R.id.rules_message)
    protected TextView mRulesTextView;
    @BindView(R.id.purchase_progress_bar)
    protected FrameLayout mPurchaseProgressBar;
    @BindView(R.id.view_pager)
    protected ViewPager mPromoViewPager;
    @BindView(R.id.purchase_methods_container)
    protected RecyclerView mPaymentTypeContainer;
    @BindView(R.id.purchase_methods_block)
    protected ViewGroup mPaymentTypeBlockContainer;
    /**
     * Maps a payment type string to the coins of the tariff last selected under it, for example
     * {"BankCards": 100}; selectButton writes it and restoreTariffSelection reads it.
     */
    public HashMap<String, Integer> tariffCoinsByType = new HashMap<>();
    /**
     * Type string of the current PaymentType; null until selectPaymentType runs or a saved value
     * is restored.
     */
    public String selectedPaymentType;
    public ViewGroup rootView;
    @ErrorCase
    public int errorCase;
    @Nullable
    public ShowcaseButtonViewHolder selectedButton;

    /**
     * The button's visible text doubles as the purchase name passed to onBuyButtonClick; it is an
     * empty string before binding.
     */
    public String getPurchaseTitle() {
        return mBuyButton != null ? mBuyButton.getText().toString() : "";
    }

    /**
     * The type is stored before showData and the mediator call, so code reached from the mediator
     * already sees the new type; showData also re-enables the buy button.
     */
    public final void selectPaymentType(@NonNull PaymentType paymentType) {
        selectedPaymentType = paymentType.getType();
        showData();
        ((ShowcaseFragmentMediator) mMediator).onPaymentTypeSelected(paymentType);
    }

    /**
     * Called by the mediator in the disabled state when the product service is "vip".
     */
    public void hidePaymentBlocks() {
        mPaymentTypeBlockContainer.setVisibility(View.GONE);
        mPurchasesBlockContainer.setVisibility(View.GONE);
    }

    /**
     * Unselects the old button only when it differs, so tapping the current tile again leaves it
     * selected. The coins are stored under the current type; for example, type "Mobile" with a
     * 50-coin tariff stores {"Mobile": 50}. showData then enables buy and hides the error text
     * whatever the current state is.
     */
    public final void selectButton(@NonNull ShowcaseButtonViewHolder button) {
        if (selectedButton != null && selectedButton != button) {
            selectedButton.setSelected(false);
        }
        button.setSelected(true);
        selectedButton = button;
        tariffCoinsByType.put(selectedPaymentType, button.getTariff().getCoins());
        showData();
    }

    /**
     * Pages wrap around through the circular adapter; the requested index is passed through
     * generateStartMiddlePosition before it is opened.
     */
    public void initPromoBlock(List<ShowcasePromo> promoList, int position) {
        PromoBlocksAdapter adapter = new PromoBlocksAdapter(getActivity());
        adapter.addAll(promoList);
        // With clipping off and side padding set, parts of the neighbouring pages show beside the
        // current one.
        mPromoViewPager.setClipToPadding(false);
        int promoIemsSideMargin = getResources().getDimensionPixelSize(R.dimen.showcase_promo_items_side_margin);
        int promoIemsRightMargin = getResources().getDimensionPixelSize(R.dimen.showcase_promo_items_right_margin);
        mPromoViewPager.setPadding(promoIemsSideMargin, 0, promoIemsRightMargin, 0);
        // Keeps every promo page alive, so swiping does not rebuild pages.
        mPromoViewPager.setOffscreenPageLimit(promoList.size());
        mPromoViewPager.setAdapter(adapter);
        int correctedPosition = adapter.generateStartMiddlePosition(position);
        mPromoViewPager.setCurrentItem(correctedPosition);
        // The scroller is made again only for a new pager, as after the view is recreated. Until
        // this runs, onResume and onPause have nothing to start or stop.
        if (promoScroller == null || promoScroller.pager != mPromoViewPager) {
            promoScroller = new CircularPagerScroller(mPromoViewPager);
        }

    }

    /**
     * Makes the toolbar transparent with a black title, and sends the back arrow to
     * onNavigationClick, which asks the mediator to close the screen.
     */
    @Override
    public void initToolbar(View fragmentView) {
        super.initToolbar(fragmentView);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick();
            }
        });
        mToolbar.setTitleTextColor(getResources().getColor(R.color.universal_black_text_color));

        int controlsColor = getResources().getColor(R.color.showcase_control_base);
        Drawable drawable = mToolbar.getNavigationIcon();
        // getNavigationIcon returns null when no icon is set, so there is nothing to tint;
        // wrapping gives a drawable that DrawableCompat can tint on all API levels.
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, controlsColor);
            mToolbar.setNavigationIcon(drawable);
        }
    }

    public void initView(LayoutInflater inflater, ViewGroup viewGroup) {
        rootView = (ViewGroup) inflater.inflate(R.layout.universal_fragment_showcase, viewGroup, false);
        ButterKnife.bind(this, rootView);

        mBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String purchaseName = getPurchaseTitle();
                ((ShowcaseFragmentMediator) mMediator).onBuyButtonClick(purchaseName);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mPaymentTypeContainer.setLayoutManager(layoutManager);
    }

    /**
     * Picks one tile in this order: first, the tariff whose coins match the value remembered for
     * the current type, or, with nothing remembered, the first tariff flagged chosen; next, any
     * chosen tariff; last, the second tile, or the only one. The buttons list must match tariffs
     * index for index, as updateTariffs builds it. Example: remembered {"Mobile": 50}, type
     * Mobile, coins 20/50/100 selects the middle tile.
     */
    public final void restoreTariffSelection(List<Tariff> tariffs, List<ShowcaseButtonViewHolder> buttons) {
        for (int i = 0; i < tariffs.size(); i++) {
            Tariff tariff = tariffs.get(i);
            Integer coins = tariffCoinsByType.get(selectedPaymentType);
            ShowcaseButtonViewHolder button = buttons.get(i);

            // With no value remembered for this type, this loop only looks for the server-flagged
            // tariff and stops at the first one.
            if (tariffCoinsByType.isEmpty() || coins == null) {
                if (tariff.isChosen()) {
                    selectButton(button);
                    return;
                }
                continue;
            }
            if (coins == tariff.getCoins()) {
                selectButton(button);
                return;
            }
        }

        // Reached when a remembered value matched no tariff, or when nothing matched at all; it
        // falls back to the server's chosen flag.
        for (ShowcaseButtonViewHolder button : buttons) {
            if (button.getTariff().isChosen()) {
                selectButton(button);
                return;
            }
        }

        // Если данные пришли без выбранной плитки, то выбирается вторая плитка
        if (!buttons.isEmpty()) {
            // Three tiles select index 1, a single tile selects index 0, and an empty list selects
            // nothing.
            ShowcaseButtonViewHolder button = buttons.size() > 1 ? buttons.get(1) : buttons.get(0);
            selectButton(button);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring before super.onCreate means the selection fields are already filled when the
        // base class's onCreate runs.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is not used; this fragment inflates and returns its own root.
        super.onCreateView(inflater, container, savedInstanceState);
        initView(inflater, container);
        initToolbar(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (promoScroller != null) {
            promoScroller.stopScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (promoScroller != null) {
            promoScroller.startScroll();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are written on every save; HashMap is Serializable, so the map fits in the
        // bundle as it is.
        outState.putString(EXTRA_SELECTED_PAYMENT_TYPE, selectedPaymentType);
        outState.putSerializable(EXTRA_SELECTED_TARIFFS, tariffCoinsByType);
    }

    /**
     * Only keys that are present override the fields. A saved null type comes back as "", because
     * getString returns the default for a null value.
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_SELECTED_PAYMENT_TYPE)) {
                selectedPaymentType = savedInstanceState.getString(EXTRA_SELECTED_PAYMENT_TYPE, "");
            }
            if (savedInstanceState.containsKey(EXTRA_SELECTED_TARIFFS)) {
                tariffCoinsByType = (HashMap<String, Integer>) savedInstanceState.getSerializable(EXTRA_SELECTED_TARIFFS);
            }
        }
    }

    /**
     * Any state other than STATE_ERROR resets errorCase, so setError must come before
     * setState(STATE_ERROR) for its message to show.
     */
    public void setState(@State int state) {
        this.state = state;
        if (state != STATE_ERROR) {
            errorCase = ERROR_CASE_UNKNOWN;
        }
        switch (this.state) {
            case STATE_LOADING:
                showLoading();
                break;
            case STATE_IDLE:
                showData();
                break;
            case STATE_ERROR:
                showError();
                break;
            case STATE_DISABLE:
                showDisable();
        }
    }

    /**
     * Like the other state methods, this also hides the purchase overlay through
     * showShowcaseContent.
     */
    public void showData() {
        mProgressBar.setVisibility(View.GONE);
        mErrorTextView.setVisibility(View.GONE);
        mBuyButton.setEnabled(true);
        showShowcaseContent();
    }

    /**
     * Leaves the error text as it was, so an earlier error message stays visible.
     */
    public void showDisable() {
        mProgressBar.setVisibility(View.GONE);
        mBuyButton.setEnabled(false);
        showShowcaseContent();
    }

    /**
     * Only the purchase-method case gets its own text; unknown and data-unavailable errors both
     * show the network error string.
     */
    public void showError() {
        int errorMessageResId;
        if (errorCase == ERROR_CASE_PURCHASE_METHOD_UNAVAILABLE) {
            errorMessageResId = R.string.showcase_vip_play_subscription_blocked_description;
        } else {
            errorMessageResId = R.string.network_error_text;
        }
        mErrorTextView.setVisibility(View.VISIBLE);
        mErrorTextView.setText(errorMessageResId);
        mProgressBar.setVisibility(View.GONE);
        mBuyButton.setEnabled(false);
        showShowcaseContent();
    }

    public final void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mBuyButton.setEnabled(false);
        mErrorTextView.setVisibility(View.GONE);
        showShowcaseContent();
    }

    /**
     * Phones get a snackbar on the activity's content view, and tablets a long toast in the
     * centre; both need a live activity.
     */
    public void showSnackBar(String message) {
        if (!MambaApplication.isTablet()) {
            MambaUiUtils.createSnackBar(getActivity().findViewById(android.R.id.content), message).show();
        } else {
            Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * The list must not be empty, or get(0) throws. The type picker appears only with two or more
     * types. Each call marks and selects the first type, replacing any earlier
     * selectedPaymentType.
     */
    public void updatePaymentTypes(List<PaymentType> paymentTypes) {
        mPaymentTypeBlockContainer.setVisibility(paymentTypes.size() > 1 ? View.VISIBLE : View.GONE);
        paymentTypes.get(0).setChosen(true);
        PaymentTypeAdapter adapter = new PaymentTypeAdapter(paymentTypes, this::onPaymentTypeClicked);
        mPaymentTypeContainer.setAdapter(adapter);
        selectPaymentType(paymentTypes.get(0));
    }

    private void onPaymentTypeClicked(@NonNull PaymentType paymentType) {
        selectPaymentType(paymentType);
    }

    public void onNavigationClick() {
        ((ShowcaseFragmentMediator) mMediator).closeShowcase();
    }

    /**
     * Rebuilds every tile from scratch, binding each one with the current payment type, and then
     * restores the selection.
     */
    public void updateTariffs(List<Tariff> tariffs) {
        mPurchasesContainer.removeAllViews();
        List<ShowcaseButtonViewHolder> buttons = new ArrayList<>();

        for (int i = 0; i < tariffs.size(); i++) {
            Tariff tariff = tariffs.get(i);
            final ShowcaseButtonViewHolder button = new ShowcaseButtonViewHolder(getActivity(), mPurchasesContainer);
            button.bind(tariff, selectedPaymentType);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectButton(button);
                }
            });

            // The first tile never shows a discount; the others do when profit is non-empty and
            // not "0", for example "15".
            if (i > 0 && !TextUtils.isEmpty(tariff.getProfit()) && !tariff.getProfit().equals("0")) {
                button.showDiscount();
            }

            buttons.add(button);
        }
        restoreTariffSelection(tariffs, buttons);
    }

    @State
    public int getCurrentState() {
        return state;
    }

    @Nullable
    public ShowcaseButtonViewHolder getSelectedTariff() {
        return selectedButton;
    }

    /**
     * Only stores the case; it shows on the next showError, which is reached through
     * setState(STATE_ERROR).
     */
    public void setError(@ErrorCase int errorCase) {
        this.errorCase = errorCase;
    }

    /**
     * Covers the content while a purchase runs; each state method and the mediator's onCanceled
     * and onPurchaseMade hide it again.
     */
    public void showPurchaseLoading() {
        mPurchaseProgressBar.setVisibility(View.VISIBLE);
    }

    public void showShowcaseContent() {
        mPurchaseProgressBar.setVisibility(View.GONE);
    }

    /**
     * Reads the title again from getToolbarTitle and applies it.
     */
    public void updateTitle() {
        setToolbarTitle(getToolbarTitle());
    }

    /**
     * Inner adapter for the promo pager: each page uses the same layout and is filled with the
     * promo's image and description resources.
     */
    public class PromoBlocksAdapter extends BaseCircularPagerAdapter<ShowcasePromo> {


        public PromoBlocksAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public void bindView(ShowcasePromo data, int position, View view) {
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            TextView description = (TextView) view.findViewById(R.id.description);

            imageView.setImageResource(data.getImageResId());
            description.setText(data.getDescriptionResId());
        }

        @Override
        public int getItemLayoutId(ShowcasePromo data) {
            return R.layout.universal_showcase_promo_block;
        }

    }
}
