/*
 * Pages through a list of photos, loading each large photo into the page's image view with Glide,
 * and shows one gender-based placeholder page when the list is empty. Each image tap is reported
 * with its page position through the listener set by setOnProfileMutualClick.
 */
package ru.lorrevio.client.v2.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.appsflyer.R;
import com.bumptech.glide.Glide;

import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.v2.view.adapters.BasePagerAdapter;
import ru.lorrevio.client.v2.view.support.utility.ImageTransform;

public class PhotoAdapter extends BasePagerAdapter<IPhoto> {

    /**
     * MALE picks the male placeholder; any other value, null included, picks the female one.
     */
    public Gender gender;

    public IOnProfileMutualClick profileMutualClickListener;

    public PhotoAdapter(@NonNull Context context, Gender gender) {
        super(context);
        this.gender = gender;
    }

    @Override
    public void bindView(final IPhoto item, final int position, View rootView) {

        // This R is com.appsflyer.R, so the image id comes from that class while the layout comes
        // from ru.lorrevio.client.R.
        final ImageView imageView = rootView.findViewById(R.id.image);

        // A null item is the placeholder page that getCount and getItem produce for an empty list.
        if (item == null) {
            Glide.with(mContext)
                    .load(gender == Gender.MALE ? ru.lorrevio.client.R.drawable.universal_no_photo_male : ru.lorrevio.client.R.drawable.universal_no_photo_female).into(imageView);
        } else {
            Glide.with(mContext)
                    .load(item.getLargePhotoUrl())
                    .asBitmap()
                    .transform(ImageTransform.create(mContext, 1))
                    .into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before a tap; the placeholder page reports position 0.
                profileMutualClickListener.onProfileMutualClick(position);
            }
        });

    }

    @Override
    public int getItemLayoutId(IPhoto item) {
        return ru.lorrevio.client.R.layout.chat_photo_block;
    }

    @Override
    public int getCount() {
        // Returning 1 for an empty list keeps one page visible so the placeholder can be shown.
        if (mList.isEmpty()) {
            return 1;
        }
        return mList.size();
    }

    @Override
    public IPhoto getItem(int position) {
        if (mList.isEmpty()) {
            return null;
        }
        return super.getItem(position);
    }

    public void setOnProfileMutualClick(IOnProfileMutualClick profileMutualClickListener) {
        this.profileMutualClickListener = profileMutualClickListener;
    }
}
