/*
 * Shows a fixed promotional message in a photoline section and reports row taps to a listener. The
 * inherited no-argument bind does nothing, so the row gets its text and click handling only from
 * bind(listener).
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningPromoViewHolder;

public class PhotolinePromoViewHolder extends SectioningPromoViewHolder {

    @BindView(R.id.photo)
    ImageView mPhotoItem;

    @BindView(R.id.message)
    TextView mMessage;

    public PhotolinePromoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind() {
    }

    /**
     * Each call replaces the row's click listener. The listener is invoked on tap without a null
     * check, so callers must pass a non-null one.
     */
    public void bind(@NonNull final PhotolinePromoListener listener){
        mMessage.setText(R.string.ride_photoline_string);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotolinePromoClick();
            }
        });
    }

    public interface PhotolinePromoListener{
        void onPhotolinePromoClick();
    }
}
