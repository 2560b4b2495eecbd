/*
 * Shows a payment page in a web view fragment, built from the form's URL, the flow's title and the
 * form's content width. The page's Boolean result is reported back through the callback. The host
 * activity is found through the provider's mediator; when there is none, the flow goes to error
 * stage 5. Cancelling the page moves the flow to stage 7 and leaves the callback uncalled.
 */
package ru.lorrevio.client.v2.billing.forms;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.billing.flow.base.IPurchaseFlow;
import ru.lorrevio.client.v2.billing.flow.base.PurchaseFlowBaseImpl;
import ru.lorrevio.client.v2.billing.forms.webView.WebViewPaymentDialogFragment;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentForm;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class WebViewFormShower extends PaymentFormShower<Tariff, Boolean> {

    public static final String TAG = WebViewFormShower.class.getSimpleName();

    public WebViewFormShower(IPurchaseFlow.PaymentFlowProvider paymentFlowProvider) {
        super(paymentFlowProvider);
    }

    @Override
    public void showForm(PaymentForm form, Tariff product, final PurchaseFlowBaseImpl.FlowDataCallback<Boolean> callback) {
        LogHelper.i(TAG, "Show Purchase Form");

        ViewMediator mediator = paymentFlowProvider.getMediator();

        Activity activity = null;

        if (mediator.getView() instanceof BaseFragment) {
            activity = ((BaseFragment) mediator.getView()).getActivity();
        } else if (mediator.getView() instanceof BaseActivity) {
            activity = (Activity) mediator.getView();
        }

        if (activity == null) {
            LogHelper.writeHostActivityReferenceError(TAG);

            paymentFlowProvider.errorStage(5);
            return;
        }

        // When the host is an Activity but not a FragmentActivity, nothing is shown, no stage
        // changes and the callback is not called.
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();

            // The content width from the form's params is passed through unchanged, next to the
            // parsed URL and the provider's title.
            WebViewPaymentDialogFragment fragment = WebViewPaymentDialogFragment.newInstance(Uri.parse(form.getParams().getUrl()), paymentFlowProvider.getTitle(), form.getParams().getContentWidth());
            fragment.setPaymentListener(new PurchaseFlowBaseImpl.FlowDataCallback<Boolean>() {
                @Override
                public void result(Boolean aBoolean) {
                    LogHelper.i(TAG, "Form result returned. Value: " + aBoolean);
                    callback.result(aBoolean);
                }
            });
            // Stage 7 is the same stage the universal flow sets on a failed result, but on a
            // cancel no Boolean reaches the caller.
            fragment.setOnCanceledListener(new WebViewPaymentDialogFragment.OnCanceledListener() {
                @Override
                public void onCancel() {
                    LogHelper.i(TAG, "Form cancelled.");
                    paymentFlowProvider.changeStage(7);
                }
            });

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The fragment is added into android.R.id.content with a back-stack entry, so Back
            // removes it.
            transaction.add(android.R.id.content, fragment).addToBackStack(null).commit();

            // commit() is asynchronous, so stage 4 is reported before the page is actually
            // displayed.
            paymentFlowProvider.changeStage(4);
        }
    }
}
