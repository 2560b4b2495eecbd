/*
 * Profile block that shows a free-text description plus an error message area for rejected
 * content. inflate always swallows the description layout, whatever the empty flag, and then
 * replays the stored listener, description and rejected state onto the views it found.
 */
package ru.lorrevio.client.v2.view.profile.block;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

public class LookforInfoBlock extends InfoBlock {

    /**
     * Resolved in inflate before setDescription reads it.
     */
    public @ColorInt int descriptionColor;
    public TextView descriptionView;
    public String description;

    public TextView messageErrorView;
    public TextView messageErrorReason;
    public ViewGroup messageLayout;

    public View.OnClickListener textMoreClickListener;

    /**
     * Creates a visible lookfor block
     */
    public LookforInfoBlock() {
        this(true);
    }

    /**
     * Creates lookfor block with the given visibility
     *
     * @param hasData <code>true</code> - block is visible, <code>false</code> - block is hidden
     */
    public LookforInfoBlock(boolean hasData) {
        super(hasData);
        mId = INFO_BLOCK_ID_LOOKFOR;
        mIconId = R.drawable.ic_search_white_24dp;
    }

    /**
     * Does nothing before inflate. It expects the reason view to exist whenever the message layout
     * does, and it rebinds the reject listener on each call.
     */
    public final void setErrorVisible(boolean isError) {
        if (messageLayout != null) {
            messageLayout.setVisibility(isError ? View.VISIBLE : View.GONE);
            messageErrorReason.setOnClickListener(mRejectListener);
        }
    }

    @Override
    public View inflate(@NonNull ViewGroup container) {
        View infoView = super.inflate(container);
        View lookforView = swallow(R.layout.v2_adv_info_block_lookfor);

        descriptionColor = infoView.getResources().getColor(R.color.search_settings_text_description);
        descriptionView = (TextView) lookforView.findViewById(com.wamba.client.R.id.description);
        // The error views are looked up in the whole block, not only in the swallowed layout.
        messageLayout = (ViewGroup)infoView.findViewById(R.id.layout_message_error);
        messageErrorView = (TextView)infoView.findViewById(R.id.message_error);
        messageErrorReason = (TextView)infoView.findViewById(R.id.message_error_reason);

        // The listener is stored before setDescription, which passes it to the resizable text
        // setup.
        setTextMoreClickListener(textMoreClickListener);
        setDescription(description);
        setErrorVisible(mIsRejected);
        return infoView;
    }

    /**
     * Null or empty text hides the view. Otherwise the text color follows the rejected flag, and
     * the resizable setup uses the rejected or accent color together with the current more
     * listener.
     */
    public void setDescription(@NonNull String description) {
        this.description = description;
        if (descriptionView != null) {
            if (TextUtils.isEmpty(description)) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(description);
                descriptionView.setTextColor(mIsRejected ? mRejectedColor : descriptionColor);
                ViewUtility.makeTextViewResizable(
                        descriptionView,
                        mIsRejected ? mRejectedColor : mColorActivated,
                        textMoreClickListener);
            }
        }
    }

    /**
     * Only stores; the listener reaches the view at the next setDescription or inflate.
     */
    public void setTextMoreClickListener(View.OnClickListener textMoreClickListener) {
        this.textMoreClickListener = textMoreClickListener;
    }
}
