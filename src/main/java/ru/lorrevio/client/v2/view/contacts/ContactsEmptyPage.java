/*
 * Placeholder view for an empty contacts screen, showing an icon, a label and an optional action
 * button. Every constructor ends in init, which inflates the layout into this FrameLayout and
 * caches the child views. The setters then write straight to those cached views, so they depend on
 * init having found each id in the inflated layout.
 */
package ru.lorrevio.client.v2.view.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.wamba.client.R;

public class ContactsEmptyPage extends FrameLayout {

    protected static final String TAG = "ContactsEmptyPage";

    protected ViewGroup mContainer;
    protected View mRootView;
    protected ImageView mIconView;
    protected TextView mLabelView;
    protected Button mActionButton;

    public ContactsEmptyPage(Context context) {
        // The constructor chain passes null attributes and then a zero default style, ending in
        // the three-argument form.
        this(context, null);
    }

    public ContactsEmptyPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsEmptyPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs during construction, so the child views are in place before any setter is called.
        init(context);
    }

    public void init(Context context) {
        // With attachToRoot set to true, inflate adds the layout's views under this view and
        // returns this view, so mRootView is the page itself.
        mRootView = LayoutInflater.from(context).inflate(ru.lorrevio.client.R.layout.contacts_empty_page, this, true);
        // Uses the com.wamba.client R class for this id, while the other lookups use
        // ru.lorrevio.client.R.
        mContainer = (ViewGroup) mRootView.findViewById(R.id.container);
        mIconView = (ImageView) mRootView.findViewById(ru.lorrevio.client.R.id.iv_icon);
        mLabelView = (TextView) mRootView.findViewById(ru.lorrevio.client.R.id.tv_label);
        mActionButton = (Button) mRootView.findViewById(ru.lorrevio.client.R.id.btn_action);
    }

    public void setLabel(String label) {
        mLabelView.setText(label);
    }

    /**
     * Takes a string resource id; the String overload sets literal text.
     */
    public void setLabel(@StringRes int stringResId) {
        mLabelView.setText(stringResId);
    }

    public void setIcon(@DrawableRes int drawableRes) {
        mIconView.setImageResource(drawableRes);
    }

    public void setActionButtonLabel(@StringRes int stringResId) {
        mActionButton.setText(stringResId);
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setActionButtonVisibility(int visibility) {
        mActionButton.setVisibility(visibility);
    }

    public void setActionButtonClickListener(OnClickListener l) {
        mActionButton.setOnClickListener(l);
    }
}
