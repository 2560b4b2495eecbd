/*
 * Assigns the four view fields of a BaseWidget from its layout, and clears them again on unbind.
 */
package ru.lorrevio.client.v2.view.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class BaseWidget_ViewBinding implements Unbinder {
    public BaseWidget target;

    @UiThread
    public BaseWidget_ViewBinding(BaseWidget target) {
        // Looks up the views inside the widget itself.
        this(target, target);
    }

    @UiThread
    public BaseWidget_ViewBinding(BaseWidget target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.description, "field 'mDescription'", TextView.class);
        target.mTextContainer = Utils.findRequiredViewAsType(source, R.id.text_container, "field 'mTextContainer'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseWidget target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the widget's references to its views.
        target.mIcon = null;
        target.mTitle = null;
        target.mDescription = null;
        target.mTextContainer = null;
    }
}
