/*
 * Wires four views of a payment screen into a MobilePaymentFragment and releases them again. The
 * constructor looks each view up by id under the given root and writes it into the fragment's
 * fields. unbind clears those fields and may run only once per binding.
 */
package ru.lorrevio.client.v2.view.billing.flow;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appsflyer.R;

public class MobilePaymentFragment_ViewBinding implements Unbinder {
  public MobilePaymentFragment target;

  @UiThread
  public MobilePaymentFragment_ViewBinding(MobilePaymentFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of the wrong type, throws at bind time with
    // the quoted field name in the message.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.description, "field 'mDescription'", TextView.class);
    target.mBuyButton = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.buy_button, "field 'mBuyButton'", Button.class);
    target.mLoadingView = Utils.findRequiredView(source, ru.lorrevio.client.R.id.progress_view, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MobilePaymentFragment target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mDescription = null;
    target.mBuyButton = null;
    target.mLoadingView = null;
  }
}
