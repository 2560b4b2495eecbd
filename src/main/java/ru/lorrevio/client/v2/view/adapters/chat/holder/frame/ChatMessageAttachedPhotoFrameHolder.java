/*
 * Renders a chat message that carries attached photos. inflate looks up the photo container and
 * the caption view and reads the pixel sizes; fill then adds one ImageView per photo and sets the
 * caption. Each ImageView comes from createPhotoView, which starts a Glide load that fits the
 * photo into a photoSize square and rounds its corners. Tapping a photo reports the message and
 * that photo's position to the listener. setColors is reached through the base fill and paints the
 * caption as a bubble, so inflate must run before fill.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IAttachedPhoto;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.v2.view.adapters.chat.ChatRecyclerAdapter;
import ru.lorrevio.client.v2.view.support.utility.ImageTransform;
import ru.lorrevio.client.v2.view.support.view.BubbleDrawable;

public class ChatMessageAttachedPhotoFrameHolder extends ChatMessageFrameHolder {
    /**
     * Optional callback; photo taps are dropped when it is null.
     */
    private ChatRecyclerAdapter.ChatMessagesListener listener;

    private LinearLayout photoContainer;
    private TextView messageText;

    /**
     * Pixel sizes read from dimension resources in inflate. photoSize bounds each photo in both
     * width and height, and cornersRadius rounds the caption bubble.
     */
    private int photoSize;
    private int photoPaddingSmall;
    private float cornersRadius;

    public ChatMessageAttachedPhotoFrameHolder(ChatRecyclerAdapter.ChatMessagesListener listener) {
        this.listener = listener;
    }

    @Override
    public void fill(Context context, final IMessage message) {
        super.fill(context, message);

        // Without a non-empty photo list, nothing is added and the caption keeps whatever it had.
        // The factory already sends such messages to the text holder instead.
        if (message.getOptions() == null || message.getOptions().getPhotos() == null || message.getOptions().getPhotos().isEmpty()) {
            return;
        }

        // Aligns the photos to the sender's side: incoming to the left, outgoing to the right.
        photoContainer.setGravity(message.isIncoming() ? Gravity.LEFT : Gravity.RIGHT);

        final List<IAttachedPhoto> photos = message.getOptions().getPhotos();

        for (int index = 0; index < photos.size(); ++index) {
            // Copy of the loop index captured by the click listener, so each view reports its own
            // position; tapping the third photo sends index 2.
            final int finalIndex = index;
            final ImageView photoView = createPhotoView(context, photos, index);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageAttachedClick(message, finalIndex);
                    }
                }
            });
            photoContainer.addView(photoView);
        }

        String text = message.getMessage();
        // An empty or null caption collapses the text view with GONE, so no empty bubble is left
        // under the photos.
        messageText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        messageText.setText(text);
    }

    @Override
    public View inflate(ViewGroup parent) {
        View view = super.inflate(parent);
        photoContainer = (LinearLayout) view.findViewById(R.id.chat_photo_container);
        messageText = (TextView) view.findViewById(R.id.chat_message);

        Resources resources = parent.getContext().getResources();
        photoPaddingSmall = resources.getDimensionPixelOffset(R.dimen.chat_message_padding_small);
        photoSize = resources.getDimensionPixelOffset(R.dimen.chat_message_photo_size);
        cornersRadius = resources.getDimensionPixelOffset(R.dimen.chat_message_corners_radius);

        return view;
    }

    @Override
    public void setColors(MessageColors colors, boolean isIncoming) {
        super.setColors(colors, isIncoming);
        // The bubble takes the incoming or outgoing background matching the text color set below,
        // with the corner radius read in inflate.
        BubbleDrawable bubbleDrawable = new BubbleDrawable(
                isIncoming ? colors.incomingBackgroundColor : colors.outgoingBackgroundColor,
                cornersRadius);
        bubbleDrawable.setSide(2);
        messageText.setBackgroundDrawable(bubbleDrawable);
        messageText.setTextColor(isIncoming ? colors.incomingTextColor : colors.outgoingTextColor);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_chat_attached_photo;
    }

    public final ImageView createPhotoView(Context context, List<IAttachedPhoto> photos, int index) {
        ImageView photoView = new ImageView(context);
        // Wrap-content with FIT_CENTER lets the view take the size of the bitmap that the fit
        // transformation has already sized.
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // Loads the large version of the photo. The first transformation fits it into a photoSize
        // square, the second rounds its corners with a fixed radius of 24, and the error drawable
        // shows when loading fails.
        Glide.with(context).load(photos.get(index).getHugePhotoUrl())
                .bitmapTransform(new Transformation[]{
                        ImageTransform.createFitInSpaceTransformation(context, photoSize, photoSize),
                        ImageTransform.createRoundedCornersTransformation(context, 24)
                })
                .error(R.drawable.ic_list_no_photo)
                .into(photoView);

        // Vertical spacing goes only between neighbours. With three photos, index 0 gets bottom
        // padding only, index 1 gets both and index 2 gets top only; a single photo gets none.
        photoView.setPadding(
                0, index > 0 ? photoPaddingSmall : 0,
                0, index < photos.size() - 1 ? photoPaddingSmall : 0);

        return photoView;
    }
}
