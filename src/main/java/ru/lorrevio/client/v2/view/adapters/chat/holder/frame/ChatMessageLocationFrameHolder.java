/*
 * Shows a shared location as a static map image with a title. getIconUrl builds a map image URL
 * from the options' coordinates, so the icon always goes through the Glide load. Tapping the icon
 * passes the same coordinates to the listener.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.content.Context;
import android.view.View;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.model.api.IMessageOptions;
import ru.lorrevio.client.v2.view.adapters.chat.ChatRecyclerAdapter;

public class ChatMessageLocationFrameHolder extends ChatMessageIconWithTitleFrameHolder {
    private ChatRecyclerAdapter.ChatMessagesListener listener;

    public ChatMessageLocationFrameHolder(ChatRecyclerAdapter.ChatMessagesListener listener) {
        this.listener = listener;
    }

    public final String buildMapUrl(IMessageOptions options) {
        // Latitude 55.75 and longitude 37.62 give "55.75,37.62", used both as the map center and
        // as the marker position.
        final String latLng = options.getLatitude() + "," + options.getLongitude();
        // The image size is fixed at 150x150. %7C is the URL-encoded '|' that separates the marker
        // color from its position.
        return "http://maps.googleapis.com/maps/api/staticmap?center=" + latLng +
                "&zoom=" + Constants.Location.GOOGLE_MAPS_ZOOM + "&size=" + 150 + "x" + 150 + "&sensor=false" +
                "&markers=color:red%7C" + latLng;
    }

    @Override
    public void fill(Context context, IMessage message) {
        super.fill(context, message);
        // The empty message string hides the message view, leaving only the title.
        setTexts(message.getOptions().getTitle(), "");

        final IMessageOptions options = message.getOptions();
        mIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUserLocationClick(options.getLatitude(), options.getLongitude());
                }
            }
        });
    }

    @Override
    public String getIconUrl(IMessage message) {
        // The result is never empty, so the setIcon placeholder path is not taken.
        return buildMapUrl(message.getOptions());
    }
}
