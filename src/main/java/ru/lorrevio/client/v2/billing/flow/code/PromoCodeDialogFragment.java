/*
 * Shows a form where the user types a promo code and submits it. Submitting hands the raw text to
 * the payment listener and then closes the form, while the toolbar close icon closes it without
 * submitting. Closing pops the back stack when an activity is attached and otherwise dismisses the
 * dialog, and every detach reports to the cancel listener. The payment listener must be set before
 * the user submits, while the cancel listener may stay null.
 */
package ru.lorrevio.client.v2.billing.flow.code;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.billing.forms.webView.WebViewPaymentDialogFragment.OnCanceledListener;
import ru.lorrevio.client.v2.billing.flow.base.PurchaseFlowBaseImpl;

public class PromoCodeDialogFragment extends DialogFragment {
    @BindView(com.wamba.client.R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.promo_code)
    EditText mPromoView;

    @BindView(R.id.success_button)
    View mSuccessButton;

    /**
     * Receives the text exactly as typed, with no validation, so it may be an empty string.
     */
    public PurchaseFlowBaseImpl.FlowDataCallback<String> paymentListener;

    public OnCanceledListener canceledListener;

    public static PromoCodeDialogFragment newInstance() {
        return new PromoCodeDialogFragment();
    }

    public void setPaymentListener(PurchaseFlowBaseImpl.FlowDataCallback<String> paymentListener) {
        this.paymentListener = paymentListener;
    }

    public void setOnCanceledListener(OnCanceledListener onCanceledListener) {
        this.canceledListener = onCanceledListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener fields, which are not saved in the Bundle,
        // across configuration changes.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_promo_code, container, false);

        // Fills the three @BindView fields; they are null until this runs, so initToolbar and the
        // click listener must be set up after it.
        ButterKnife.bind(this, v);

        initToolbar();
        mSuccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String promo = mPromoView.getText().toString();
                // The listener is called before closing, while the fragment still has its
                // activity.
                paymentListener.result(promo);
                requestClose();
            }
        });

        return v;
    }

    public final void initToolbar() {
        mToolbar.setTitle(getActivity().getResources().getString(R.string.promo_code_title));
        mToolbar.setNavigationIcon(R.drawable.universal_ic_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestClose();
            }
        });
    }

    /**
     * The keyboard is hidden first, then the back stack is popped on the UI thread; popping
     * removes this form only if it was added with addToBackStack, as the promo flow does.
     */
    public final void requestClose() {
        FragmentActivity parent = getActivity();
        if (parent != null) {
            MambaUiUtils.hideSoftKeyboard(parent);
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getFragmentManager().popBackStack();
                }
            });
        } else {
            // Without an attached activity there is no keyboard or back stack to use, so the
            // dialog is dismissed directly.
            dismiss();
        }
    }

    @Override
    public void onDetach() {
        // Runs on every detach, whether after a submit, the close icon or removal by the system,
        // so the listener is told of a cancel in each case.
        if (canceledListener != null) canceledListener.onCancel();

        super.onDetach();
    }
}
