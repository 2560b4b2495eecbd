/*
 * Common base for form views. It inflates a subclass-chosen layout into this FrameLayout and
 * resolves a fixed set of theme colour attributes into int fields for subclasses to use. populate
 * holds that colour loading, and both inflateByResource and setOptions call it again. A subclass
 * that overrides populate therefore reruns its own setup on every options change.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.formbuilder.options.Options;

public abstract class FormBuilderWidget extends FrameLayout {

    protected int mPrimaryColor;
    protected int mPrimaryDarkColor;
    protected int mPrimaryInverseColor;

    protected int mControlPrimaryColor;
    protected int mControlSecondaryColor;
    protected int mControlActivatedColor;
    protected int mControlHighlightedColor;
    protected int mControlDisabledColor;

    protected int mIconPrimaryColor;
    protected int mIconActivatedColor;

    protected int mErrorColor;

    protected Options mOptions;

    public FormBuilderWidget(Context context) {
        super(context);
    }

    public FormBuilderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ripple in the given colour over a plain white background, used as a pressed-state
     * background.
     */
    public Drawable getHighlightDrawable(int highlightColor) {
        Drawable colorDrawable = new ColorDrawable(getResources().getColor(android.R.color.white));
        return new RippleDrawable(ColorStateList.valueOf(highlightColor), null, colorDrawable);
    }

    /**
     * Resolves a theme attribute to the colour resource it references. The attribute must point to
     * a colour resource id, since resourceId is read rather than the inline data.
     */
    public int getAttributeColor(int attributeRes) {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(attributeRes, typedValue, true);
        int colorRes = typedValue.resourceId;
        return getResources().getColor(colorRes);
    }

    public void setBackgroundToView(View v, Drawable background) {
        v.setBackground(background);
    }

    /**
     * Runs from subclass constructors, before subclass field initialisers have run, so a populate
     * override must cope with its fields not being set yet.
     */
    public void inflateByResource() {
        inflateInside(getInflateResource());
        populate();
    }

    public abstract int getInflateResource();

    public View inflateInside(int layout_res) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes inflate return this widget, not the layout root, so the returned
        // View is the widget itself.
        View v = inflater.inflate(layout_res, this);
        return v;
    }

    /**
     * Reads all eleven theme colours again on each call, so a theme change shows up on the next
     * populate.
     */
    public void populate() {
        mPrimaryColor = getAttributeColor(R.attr.refPrimaryColor);
        mPrimaryDarkColor = getAttributeColor(R.attr.refPrimaryDarkColor);
        mPrimaryInverseColor = getAttributeColor(R.attr.refPrimaryInverseColor);

        mControlPrimaryColor = getAttributeColor(R.attr.refControlPrimaryColor);
        mControlSecondaryColor = getAttributeColor(R.attr.refControlSecondaryColor);
        mControlActivatedColor = getAttributeColor(R.attr.refControlActivatedColor);
        mControlHighlightedColor = getAttributeColor(R.attr.refControlHighlightColor);
        mControlDisabledColor = getAttributeColor(R.attr.refControlDisabledColor);

        mIconPrimaryColor = getAttributeColor(R.attr.refIconPrimaryColor);
        mIconActivatedColor = getAttributeColor(R.attr.refIconActivatedColor);

        mErrorColor = getAttributeColor(R.attr.refControlErrorColor);
    }

    /**
     * Storing the options first lets the populate that follows, including subclass overrides, read
     * them.
     */
    public void setOptions(Options options) {
        this.mOptions = options;
        populate();
    }
}
