/*
 * Keeps a title and a description TextView and gives getters and setters for their text;
 * subclasses assign both fields in init. The constructors here never call init, so each subclass
 * must call it from its own constructor.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * Base class for painting textual fields with title and description
 *
 */
public abstract class TextItem extends FrameLayout {

    /**
     * Holds the simple name of the runtime subclass, not of TextItem.
     */
    protected final String TAG = this.getClass().getSimpleName();

    protected TextView mTitleView;
    protected TextView mDescriptionView;


    public TextItem(Context context) {
        this(context, null);
    }

    public TextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Implementations must inflate their layout and assign mTitleView and mDescriptionView.
     */
    public abstract void init(Context context);

    public CharSequence getDescription() {
        return mDescriptionView.getText();
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setDescription(@NonNull String text){
        mDescriptionView.setText(text);
    }

    /**
     * Takes a string resource id, so the text is looked up in the view's resources.
     */
    public void setDescription(@StringRes int stringRes){
        mDescriptionView.setText(stringRes);
    }

    public void setTitle(@NonNull String text){
        mTitleView.setText(text);
    }

    public void setTitle(@StringRes int stringRes){
        mTitleView.setText(stringRes);
    }
}
