/*
 * ButterKnife binding for FeatureRatioFragment. The constructor assigns the description, the
 * ticker and the right button from the inflated view, and fails if an id is missing or has the
 * wrong type. unbind clears the three fields again.
 */
package ru.lorrevio.client.v2.view.feature;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robinhood.ticker.TickerView;
import com.wamba.client.R;

public class FeatureRatioFragment_ViewBinding implements Unbinder {
    public FeatureRatioFragment target;

    @UiThread
    public FeatureRatioFragment_ViewBinding(FeatureRatioFragment target, View source) {
        this.target = target;
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionView'", TextView.class);
        target.mTickerView = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.tickerView, "field 'mTickerView'", TickerView.class);
        target.mRightButton = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'mRightButton'", Button.class);
    }

    @CallSuper
    public void unbind() {
        FeatureRatioFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, which marks the binding as spent before the view fields are
        // nulled.
        this.target = null;
        target.mDescriptionView = null;
        target.mTickerView = null;
        target.mRightButton = null;
    }
}
