/*
 * A TextItem row for edit screens that adds a clickable container, an underscore line and an error
 * block to the title and description. Clicks go to selectableContainer, and the listener is stored
 * so setEnabled can detach it and later attach it again. Title and description colours are
 * switched between enabled, disabled and error colours loaded from resources when the view is
 * built. setEnabled and setError both set the title colour, so whichever runs last decides it.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import ru.lorrevio.client.R;

/**
 * TextItem using in edit mode as selectable item. Contains title, description, underscore, and errorable container
 *
 */
public class TextListItem extends TextItem {

    public FrameLayout selectableContainer;

    public ViewGroup contentContainer;

    public ViewGroup errorLayout;
    public TextView errorMessageView;
    public TextView errorReasonView;

    public View underscoreView;

    /**
     * The listener kept across disable and enable; setEnabled(false) removes it only from the
     * container, not from this field.
     */
    public OnClickListener clickListener;

    public @ColorInt int titleColorEnabled;
    public @ColorInt int descriptionColorEnabled;
    public @ColorInt int errorColor;

    public String blockRejectedText;

    public TextListItem(Context context) {
        this(context, null);
    }

    public TextListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Colours load before init, and later calls to setEnabled and setError read them.
        loadResources(context);
        init(context);
    }

    /**
     * Declared final so a subclass cannot override a method that runs from the constructor.
     */
    public final void loadResources(Context context){
        Resources res = context.getResources();
        titleColorEnabled = res.getColor(R.color.text_item_title_color_enabled);
        descriptionColorEnabled = res.getColor(R.color.text_item_description_color_enabled);

        errorColor = res.getColor(R.color.greeting_rejected_color);
        blockRejectedText = res.getString(R.string.block_rejected);
    }

    @Override
    public void init(Context context){

        //Set up views
        View contentView = LayoutInflater.from(context).inflate(R.layout.profile_text_list_item, this, true);

        selectableContainer = (FrameLayout) contentView.findViewById(R.id.selectable_root_container);
        contentContainer = (ViewGroup) contentView.findViewById(R.id.content_container);

        mTitleView = (TextView)contentView.findViewById(R.id.title);
        mDescriptionView = (TextView)contentView.findViewById(R.id.description);

        underscoreView = findViewById(R.id.underscore);

        errorLayout = (ViewGroup)contentView.findViewById(R.id.layout_message_error);
        errorMessageView = (TextView)contentView.findViewById(R.id.message_error);
        errorReasonView = (TextView)contentView.findViewById(R.id.message_error_reason);
    }

    @Override
    public void setEnabled(boolean enabled){

        super.setEnabled(enabled);

        // Passing null detaches the click handler while disabled, and the stored clickListener
        // brings it back on re-enable.
        OnClickListener listener = enabled ? clickListener : null;

        selectableContainer.setOnClickListener(listener);
        // A disabled title takes the description colour.
        mTitleView.setTextColor(enabled ? titleColorEnabled : descriptionColorEnabled);
    }

    public void setUnderscoreVisibility(int visibility){
        underscoreView.setVisibility(visibility);
    }

    /**
     * Clearing the error puts back the enabled colours even when the item is disabled; a null
     * errorAction removes the click handler from the reason text.
     */
    public void setError(boolean isError, @Nullable OnClickListener errorAction){

        errorLayout.setVisibility(isError ? View.VISIBLE : View.GONE);
        mTitleView.setTextColor(isError ? errorColor : titleColorEnabled);
        mDescriptionView.setTextColor(isError ? errorColor : descriptionColorEnabled);

        errorReasonView.setOnClickListener(errorAction);
    }

    @Nullable
    public OnClickListener getOnClickListener(){
        return clickListener;
    }

    /**
     * internal control root attached item click event
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);

        selectableContainer.setOnClickListener(l);
        clickListener = l;
    }
}
