/*
 * Fragment that lists the gifts on offer as a horizontal strip and collects a message and an
 * incognito flag for the chosen one. The mediator fills the strip through initByGifts and switches
 * between the content, loading and error views through setState. Each selection, text change and
 * switch toggle is reported to the IGiftsShowcaseListener that the activity sets. selectedGift
 * tracks the chosen gift, so only one gift item is marked selected at a time.
 */
package ru.lorrevio.client.v2.view.products.gift;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.Switch;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;

import com.google.android.material.snackbar.Snackbar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.purchase.ProductGift;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.network.api.data.IGiftProducts;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.support.utility.ThemeUtility;
import ru.lorrevio.client.v2.view.support.view.GiftProductItem;

public class GiftShowcaseFragment extends BaseFragment<GiftShowcaseFragmentMediator> {

    /**
     * Key for the recipient id that newInstance stores and that the fragment mediator reads on its
     * first start.
     */
    public static final String EXTRA_RECIPIENT_ID = GiftShowcaseFragment.class.getSimpleName() + "extra_recipient_id";

    /**
     * Limits setState arguments to the three constants below, checked at compile time only, since
     * the annotation is not kept at run time.
     */
    @IntDef({STATE_IDLE, STATE_ERROR, STATE_LOADING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    protected static final int STATE_IDLE = 0;

    protected static final int STATE_ERROR = 1;

    protected static final int STATE_LOADING = 2;

    public ViewGroup contentContainer;

    public View loadingView;

    public ViewGroup giftsStrip;

    public EditText messageField;

    public ImageView icon;

    public Switch incognitoSwitch;

    public IGiftsShowcaseListener giftSelectedListener;

    /**
     * The selected gift paired with its strip view, so the previous view can be unmarked when
     * another gift is picked. It is null until the first selection.
     */
    public Pair<ProductGift, GiftProductItem> selectedGift;

    /**
     * Kept so that showLoading can dismiss an error message that is still visible.
     */
    public Snackbar snackbar;

    public static GiftShowcaseFragment newInstance(int recipientId) {
        final Bundle extras = new Bundle();
        extras.putInt(EXTRA_RECIPIENT_ID, recipientId);
        final GiftShowcaseFragment fragment = new GiftShowcaseFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Крайний пробел в полосе подарков
     */
    public final Space createSpacer() {
        // Sized from a dimension resource so the first and last items keep a margin from the
        // screen edges.
        final Space space = new Space(getActivity());
        space.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.screen_edge_padding_material_small));
        return space;
    }

    @Override
    public GiftShowcaseFragmentMediator createMediator() {
        return new GiftShowcaseFragmentMediator();
    }

    /**
     * Gifts are compared by reference, so picking the same object again neither re-marks the view
     * nor notifies the listener.
     */
    public final void selectGift(ProductGift gift, GiftProductItem view) {
        if (selectedGift != null) {
            if (selectedGift.first == gift) {
                //Если выбрали тот же самый подарок, ничего не делаем
                return;
            }
            selectedGift.second.setSelected(false);
        }

        view.setSelected(true);
        selectedGift = new Pair<ProductGift, GiftProductItem>(gift, view);

        if (giftSelectedListener != null) {
            giftSelectedListener.onGiftSelected(gift);
        }
    }

    public final void showContent() {
        loadingView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh GiftParameters snapshot from the current field text and switch state on every
     * change.
     */
    public final void notifyParametersChanged() {
        if (giftSelectedListener != null) {
            giftSelectedListener.onGiftParametersChanged(new IGiftsShowcaseListener.GiftParameters(messageField.getText().toString(), incognitoSwitch.isChecked()));
        }
    }

    /**
     * Rebuilds the strip from scratch. A null list leaves it empty, with no spacers and no
     * selection, and an empty list gives just the two spacers. Otherwise the first gift is
     * selected automatically, so the listener learns of a gift as soon as the list is shown. For
     * three gifts the strip holds a spacer, three items and a spacer.
     */
    public void initByGifts(IGiftProducts gifts) {
        giftsStrip.removeAllViews();

        if (gifts.getGiftProducts() == null) {
            return;
        }
        // Добавляем первый спейсер
        giftsStrip.addView(createSpacer());

        boolean isFirst = true;
        for (final ProductGift gift : gifts.getGiftProducts()) {
            final GiftProductItem item = new GiftProductItem(getActivity());
            item.setProductGift(gift);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectGift(gift, item);
                }
            });
            giftsStrip.addView(item);

            if (isFirst) {
                selectGift(gift, item);
                isFirst = false;
            }
        }

        // Добавляем последний спейсер
        giftsStrip.addView(createSpacer());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View contentView = inflater.inflate(R.layout.gifts_fragment, container, false);
        loadingView = contentView.findViewById(R.id.page_progress);
        contentContainer = contentView.findViewById(R.id.container);
        giftsStrip = contentView.findViewById(R.id.gifts_strip);

        messageField = contentView.findViewById(R.id.message);
        icon = contentView.findViewById(R.id.icon);
        messageField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The message icon is tinted with the accent color while the field has focus, and
                // with the theme's primary icon color otherwise.
                @ColorInt int defaultTint = MambaUiUtils.getAttributeColor(getActivity(), R.attr.refIconPrimaryColor);
                @ColorInt int highlightedTint = getResources().getColor(R.color.product_accent);
                ThemeUtility.tintImageView(icon, hasFocus ? highlightedTint : defaultTint);
            }
        });
        messageField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports after every edit, so the listener always holds the latest text.
                notifyParametersChanged();
            }
        });
        incognitoSwitch = contentView.findViewById(R.id.incognito);
        incognitoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                notifyParametersChanged();
            }
        });

        return contentView;
    }

    /**
     * Any other value is ignored.
     */
    public void setState(@State int state) {
        switch (state) {
            case STATE_IDLE:
                showContent();
                break;
            case STATE_ERROR:
                showError();
                break;
            case STATE_LOADING:
                showLoading();
                break;
            default:
        }
    }

    /**
     * The content is shown again beneath the error, so the previous selection and inputs stay
     * usable.
     */
    public final void showError() {
        setCancelable(true);
        showContent();
        snackbar = Snackbar.make(getActivity().getWindow().findViewById(android.R.id.content), R.string.network_error_text,
            Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    public final void showLoading() {
        // Also removes any error message left from an earlier attempt before the content is hidden
        // behind the progress view.
        setCancelable(false);
        if (snackbar != null) {
            snackbar.dismiss();
        }
        loadingView.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
    }

    public void setOnGiftSelectedListener(IGiftsShowcaseListener listener) {
        this.giftSelectedListener = listener;
    }

}
