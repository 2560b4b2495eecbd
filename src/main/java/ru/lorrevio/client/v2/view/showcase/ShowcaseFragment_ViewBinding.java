/*
 * Binds ten views from an inflated layout onto fields of a ShowcaseFragment and later clears them.
 * The constructor looks up each view by id and casts it to its field's type. unbind drops the
 * stored target and nulls every field, so the fragment keeps no references to a released view
 * hierarchy. Each binding can be unbound only once.
 */
package ru.lorrevio.client.v2.view.showcase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class ShowcaseFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which resets it to null.
     */
    public ShowcaseFragment target;

    @UiThread
    public ShowcaseFragment_ViewBinding(ShowcaseFragment target, View source) {
        this.target = target;

        // ButterKnife fails here if source has no view with this id or the view is not of the
        // given class; the quoted field name goes into that failure's message.
        target.mPromoViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mPromoViewPager'", ViewPager.class);
        target.mPaymentTypeContainer = Utils.findRequiredViewAsType(source, R.id.purchase_methods_container, "field 'mPaymentTypeContainer'", RecyclerView.class);
        target.mPaymentTypeBlockContainer = Utils.findRequiredViewAsType(source, R.id.purchase_methods_block, "field 'mPaymentTypeBlockContainer'", ViewGroup.class);
        target.mPurchasesContainer = Utils.findRequiredViewAsType(source, R.id.purchase_container, "field 'mPurchasesContainer'", ViewGroup.class);
        target.mPurchasesBlockContainer = Utils.findRequiredViewAsType(source, R.id.purchase_block_container, "field 'mPurchasesBlockContainer'", ViewGroup.class);
        target.mBuyButton = Utils.findRequiredViewAsType(source, R.id.buy_button, "field 'mBuyButton'", Button.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mErrorTextView'", TextView.class);
        target.mPurchaseProgressBar  = Utils.findRequiredViewAsType(source, R.id.purchase_progress_bar, "field 'mPurchaseProgressBar'", FrameLayout.class);
        target.mRulesTextView = Utils.findRequiredViewAsType(source, R.id.rules_message, "field 'mRulesTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the target into a local lets the field be cleared first while the views are
        // still reached through the local copy.
        ShowcaseFragment target = this.target;
        if (target == null) {
            // A second unbind finds the target already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPromoViewPager = null;
        target.mPaymentTypeContainer = null;
        target.mPaymentTypeBlockContainer = null;
        target.mPurchasesContainer = null;
        target.mPurchasesBlockContainer = null;
        target.mBuyButton = null;
        target.mProgressBar = null;
        target.mErrorTextView = null;
        target.mPurchaseProgressBar = null;
        target.mRulesTextView = null;
    }
}
