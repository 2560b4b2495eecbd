/*
 * Card showing an avatar photo, a greeting message rendered from HTML and a name-with-age line. It
 * is built by inflating its layout into itself and binding the child views. The avatar has three
 * display states, set through showContent, showProgress and showStub, which switch the progress
 * bar and avatar between visible and invisible. setPhoto drives these states: it shows the stub
 * for an empty url, otherwise it shows progress and lets the Glide listener switch to content or
 * stub when loading ends.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;

public class PhotolineCardView extends FrameLayout {

    @BindView(R.id.avatar_container)
    FrameLayout mAvatarContainer;
    @BindView(R.id.msg_container)
    ViewGroup mMessageContainer;
    @BindView(R.id.avatar_image)
    ForegroundImageView mAvatarView;
    @BindView(R.id.tv_photoline_message)
    TextView mMessageTextView;
    @BindView(R.id.tv_name_with_age)
    TextView mNameWithAgeTextView;
    @BindView(com.wamba.client.R.id.progress)
    ProgressBar mProgressView;

    /**
     * The log tag is taken from the runtime class, so subclasses log under their own name.
     */
    protected final String TAG = getClass().getSimpleName();

    public PhotolineCardView(Context context) {
        this(context, null);
    }

    public PhotolineCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotolineCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this card. bind
        // must follow, since it looks the views up among them.
        LayoutInflater.from(context).inflate(R.layout.photoline_card_view, this, true);
        ButterKnife.bind(this);

        Drawable fgr = MambaUiUtils.getAttributeDrawable(context, R.attr.refProfileForegroundSelectorColor);
        if (fgr != null) {
            // Applied only when the theme resolves the attribute; otherwise the container's
            // foreground is left unchanged.
            mAvatarContainer.setForeground(fgr);
        }
        setBackgroundColor(context.getResources().getColor(R.color.MambaWindowBg));
    }

    public void setGreetingMessageWithTextColor(String message,
                                                @ColorInt int textColor) {
        setMessageHtml(message);
        setMessageTextColor(textColor);
    }

    public final void setMessageHtml(String messsage) {
        mMessageTextView.setText(Html.fromHtml(messsage));
    }

    public final void setMessageTextColor(@ColorInt int textColor) {
        mMessageTextView.setTextColor(textColor);
    }

    public void hideGreetingMessage() {
        // GONE removes the message from layout entirely; setMessageHtml changes only the text, not
        // this visibility.
        mMessageTextView.setVisibility(GONE);
    }

    public void setNameWithAge(String name, int age) {
        StringBuilder sb = new StringBuilder(name);
        // A zero or negative age adds nothing: ("Sam", 25) gives "Sam, 25" while ("Sam", 0) gives
        // "Sam". A null name throws, since StringBuilder needs a non-null string.
        if (age > 0) {
            sb.append(", ").append(age);
        }
        mNameWithAgeTextView.setText(sb.toString());
    }

    public void setPhoto(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            showStub();
        } else {
            showProgress();
            Glide.with(getContext())
                    .load(url)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            LogHelper.e(TAG, "Exception during loading image: " + e);
                            showStub();
                            // Returning false lets Glide go on with its own failure handling on
                            // the target after the stub is shown.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            showContent();
                            // Returning false lets Glide still place the drawable into
                            // mAvatarView.
                            return false;
                        }
                    })
                    .into(mAvatarView);
        }
    }

    public void showContent() {
        mProgressView.setVisibility(INVISIBLE);
        mAvatarView.setVisibility(VISIBLE);
    }

    public void showProgress() {
        mProgressView.setVisibility(VISIBLE);
        // INVISIBLE keeps the avatar's space reserved, so switching states does not resize the
        // card.
        mAvatarView.setVisibility(INVISIBLE);
    }

    public void showStub() {
        mProgressView.setVisibility(INVISIBLE);
        mAvatarView.setVisibility(INVISIBLE);
    }
}
