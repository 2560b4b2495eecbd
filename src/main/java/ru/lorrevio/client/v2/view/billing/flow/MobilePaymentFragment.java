/*
 * A screen for paying a tariff through a mobile phone bill, driven by
 * MobilePaymentFragmentMediator. newInstance packs the tariff, service, payment type and phone
 * into arguments, and the mediator reads them back. The mediator then calls showAsPayment,
 * showAsLoading or showAsPayed as its state changes. The payment and error listeners are held here
 * and copied into the mediator when it is created. Their setters also forward to a mediator that
 * already exists, so the order of setting and creation does not matter. The phone shown in the
 * description is formatted for the locale, partly masked and set in bold.
 */
package ru.lorrevio.client.v2.view.billing.flow;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.Locale;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.billing.flow.base.PurchaseFlowBaseImpl;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.view.fragments.ToolbarBaseFragment;

public class MobilePaymentFragment extends ToolbarBaseFragment<MobilePaymentFragmentMediator> {

    public static final String TAG = "MobilePaymentFragment";

    /**
     * These argument keys are shared by newInstance here and
     * MobilePaymentFragmentMediator.readArguments.
     */
    public static String ARGS_TARIFF = "args_tariff";
    public static String ARGS_SERVICE = "args_service";
    public static String ARGS_PAYMENT_TYPE = "args_payment_type";
    public static String ARGS_PHONE = "args_phone";

    @BindView(R.id.progress_view)
    View mLoadingView;
    @BindView(com.wamba.client.R.id.description)
    TextView mDescription;
    @BindView(R.id.buy_button)
    Button mBuyButton;
    @BindView(com.appsflyer.R.id.image)
    ImageView mImage;
    public ViewGroup rootView;
    /**
     * These listeners are kept on the fragment so that a mediator created later by createMediator
     * still receives them.
     */
    public PurchaseFlowBaseImpl.FlowDataCallback<Boolean> paymentListener;
    public OnErrorListener errorListener;

    public interface OnErrorListener {
        void onError();
    }


    /**
     * The mediator gets the listeners held at this moment. Later changes reach it through
     * setOnErrorListener and setPaymentListener.
     */
    @Override
    public MobilePaymentFragmentMediator createMediator() {
        final MobilePaymentFragmentMediator mediator = new MobilePaymentFragmentMediator();
        mediator.setPaymentListener(paymentListener);
        mediator.setOnErrorListener(errorListener);
        return mediator;
    }

    public void setOnErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
        if (mMediator != null) {
            mMediator.setOnErrorListener(errorListener);
        }
    }

    public static MobilePaymentFragment newInstance(Tariff tariff, String sourceService, String paymentType, String phone) {
        final Bundle args = new Bundle();

        args.putParcelable(ARGS_TARIFF, tariff);
        args.putString(ARGS_PHONE, phone);
        args.putString(ARGS_SERVICE, sourceService);
        args.putString(ARGS_PAYMENT_TYPE, paymentType);

        MobilePaymentFragment fragment = new MobilePaymentFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment instance is kept across configuration changes, so its listener
        // fields and mediator field survive, for example, a rotation.
        setRetainInstance(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view returned by super is not used; rootView comes from initView.
        super.onCreateView(inflater, container, savedInstanceState);

        initView(inflater, container);
        initToolbar(rootView);

        return rootView;
    }

    public void initView(LayoutInflater inflater, ViewGroup container) {


        // attachToRoot is false, so the inflated layout itself is the root that onCreateView
        // returns to the framework.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_mobile_payment, container, false);
        ButterKnife.bind(this, rootView);

        // One button serves both states. The mediator's onBuyClick pays when the state is not yet
        // paid and closes the screen once it is paid.
        mBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onBuyClick();
            }
        });
    }


    @Override
    public void initToolbar(View parentView) {
        super.initToolbar(parentView);

        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMediator.closeFragment();
            }
        });

        // The navigation icon is wrapped with DrawableCompat so the tint applies across API
        // levels. The null check covers a toolbar that has no navigation icon.
        int toolbarIconColor = getResources().getColor(R.color.universal_button_blue_normal);
        Drawable toolbarIcon = mToolbar.getNavigationIcon();
        if (toolbarIcon != null) {
            Drawable wrapped = DrawableCompat.wrap(toolbarIcon);
            DrawableCompat.setTint(wrapped, toolbarIconColor);
            mToolbar.setNavigationIcon(wrapped);
        }
    }

    /**
     * Paid view: hides the progress, explains that payment was made to the masked phone, and
     * relabels the button. The mediator's onBuyClick now closes the screen.
     */
    public void showAsPayed(String phone) {
        mLoadingView.setVisibility(View.GONE);

        showDescription(R.string.mobile_payment_description_was_payed, phone);
        mBuyButton.setText(R.string.button_agree);

        mImage.setImageResource(R.drawable.promo_filter);
        setToolbarTitle(getString(R.string.mobile_payment_title_sms_sent));
    }

    public void showAsPayment(Tariff tariff, String phone) {
        mLoadingView.setVisibility(View.GONE);

        showDescription(R.string.mobile_payment_description_should_be_payed, phone);
        // The currency is appended before formatting, so it becomes part of the format string. The
        // title resource must hold the placeholder that the price fills.
        String buttonTitle = getString(R.string.mobile_payment_button_title) + " " + tariff.getCurrency();
        mBuyButton.setText(String.format(buttonTitle, tariff.getPrice()));

        mImage.setImageResource(R.drawable.promo_stickers);
        setToolbarTitle(tariff.getDescription());
    }

    /**
     * This only shows the progress view. showAsPayment and showAsPayed hide it again when a later
     * state renders.
     */
    public void showAsLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The formatting steps used by formatPhone, in this order: locale formatting, dashes to
     * spaces, masking, then the plus prefix.
     */
    private class PhoneFormatter {
        @NonNull
        private String formatLocal(@NonNull String phone) {
            // The number is formatted for the default locale's country. If the result is null or
            // empty, the raw input is kept.
            String localePhone = PhoneNumberUtils.formatNumber(phone, Locale.getDefault().getCountry());
            if (TextUtils.isEmpty(localePhone)) {
                LogHelper.e(TAG, "Invalid phone: '" + phone + "', for locale " + Locale.getDefault() +". Return origin phone number");
                localePhone = phone;
            }
            return localePhone;
        }

        @NonNull
        private String maskForShowcase(@NonNull String localePhone) {
            // Given three or more space-separated groups, the third group (index 2) is replaced by
            // asterisks of the same length. For example, "+7 912 345 67 89" becomes "+7 912 *** 67
            // 89".
            String[] parsed = localePhone.split(" ");
            if (parsed.length >= 3) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < parsed.length; i++) {
                    if (i > 0) {
                        sb.append(" ");
                    }
                    if (i == 2) {
                        char[] mask = new char[parsed[i].length()];
                        Arrays.fill(mask, '*');
                        sb.append(mask);
                    } else {
                        sb.append(parsed[i]);
                    }
                }
                return sb.toString();
            } else {
                // if possible parse error
                LogHelper.e(TAG, "Unable to format '" + localePhone + "', with locale " + Locale.getDefault() + "' for showcase.");
                // With fewer groups, three characters near the middle are masked. For
                // "89123456789" (length 11), startIndex is (11-3)/2 = 4, so positions 4 to 6 are
                // masked and the result is "8912***6789".
                char[] mask = new char[3];
                Arrays.fill(mask, '*');
                StringBuffer stringBuffer = new StringBuffer(localePhone);
                int startIndex = (localePhone.length() - 3) / 2;
                stringBuffer.replace(startIndex, startIndex + 3, new String(mask));
                LogHelper.v(TAG, "Default format'" + localePhone + "' to '" + localePhone + "'");
                return stringBuffer.toString();
            }
        }

        @NonNull
        private String addPlusPrefix(@NonNull String localePhone) {
            String shortPhone = localePhone;
            if (localePhone.indexOf("+") != 0) {
                shortPhone = "+" + localePhone;
            }
            return shortPhone;
        }

        @NonNull
        private String replaceDashes(@NonNull String localePhone) {
            String result = localePhone;
            // Dashes become spaces so that maskForShowcase can split the number into groups.
            if (localePhone.indexOf("-") > -1) {
                result = localePhone.replaceAll("-", " ");
            }
            return result;
        }
    }

    /**
     * The step order matters: dashes must become spaces before masking, or a number such as "+7
     * 912 345-67-89" would split into too few groups. For that input the steps give "+7 912 345 67
     * 89", then "+7 912 *** 67 89", and the plus prefix changes nothing.
     */
    public final String formatPhone(String phone) {
        PhoneFormatter phoneFormatter = new PhoneFormatter();
        String formattedPhone = phoneFormatter.formatLocal(phone);
        LogHelper.v(TAG, "Format number #1:'" + phone + "' to '" + formattedPhone + "'");
        formattedPhone = phoneFormatter.replaceDashes(formattedPhone);
        LogHelper.v(TAG, "Format number #2:'" + phone + "'");
        formattedPhone = phoneFormatter.maskForShowcase(formattedPhone);
        LogHelper.v(TAG, "Format number #3:'" + formattedPhone + "'");
        formattedPhone = phoneFormatter.addPlusPrefix(formattedPhone);
        LogHelper.v(TAG, "Format number #4:'" + formattedPhone + "'");
        return formattedPhone;
    }

    public final void showDescription(@StringRes int template, String phone) {
        String formattedPhone = formatPhone(phone);

        // The template resource must contain a placeholder for the formatted phone.
        String text = String.format(getString(template), formattedPhone);

        // The phone is located in the rendered text so it can be made bold. indexOf finds the
        // first occurrence. If the phone is absent (-1) or empty, no span is added.
        int phoneStart = text.indexOf(formattedPhone);
        int phoneEnd = phoneStart + formattedPhone.length();

        Spannable spannable = new SpannableString(text);
        if (phoneStart >= 0 && phoneEnd >= 0 && phoneStart < phoneEnd) {
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

            spannable.setSpan(styleSpan, phoneStart, phoneEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        mDescription.setText(spannable);
    }

    /**
     * This setter works before or after the mediator exists: the listener is stored for
     * createMediator and forwarded to a live mediator.
     */
    public void setPaymentListener(PurchaseFlowBaseImpl.FlowDataCallback<Boolean> listener) {
        this.paymentListener = listener;
        if (mMediator != null) {
            mMediator.setPaymentListener(listener);
        }
    }
}
