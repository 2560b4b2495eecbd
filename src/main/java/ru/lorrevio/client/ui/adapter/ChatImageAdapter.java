/*
 * Shows photos to pick for a chat, each as a centre-cropped square thumbnail with an attach mark
 * on those in the selected set. Rows are inflated once and reused through a holder kept in the
 * view tag. The selected set is supplied from outside through setSelectPhoto and is only read
 * here.
 */
package ru.lorrevio.client.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.HashSet;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.v5.Photo;

public class ChatImageAdapter extends MambaBaseAdapter<Photo> {

    /**
     * Null until setSelectPhoto is called; isSelected reads it directly, so it must be set before
     * the first row is drawn.
     */
    public HashSet<Photo> selectedPhotos;


    public ChatImageAdapter(Context context, List<Photo> mItems) {
        super(context, mItems);
    }

    @Override
    public View generateCustomView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.list_item_choose_image, parent, false);
        }

        // A reused row already carries its holder in the tag, so the lookups run only for a fresh
        // row.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            holder.progress = (ProgressBar) view.findViewById(com.wamba.client.R.id.progress);
            holder.image = (ImageView) view.findViewById(com.appsflyer.R.id.image);
            holder.imageAttach = (ImageView) view.findViewById(R.id.img_attach);

            view.setTag(holder);
        }


        // The progress bar is hidden on every bind and is not shown anywhere in this adapter.
        holder.progress.setVisibility(View.GONE);

        String photoUrl = getItem(position).getSquarePhotoUrl();

        if(isSelected(getItem(position))){
            holder.imageAttach.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift
            // between selected and unselected photos.
            holder.imageAttach.setVisibility(View.INVISIBLE);
        }

        // An empty URL is swapped for a bare scheme string so load always gets a non-empty value;
        // a failed request shows the no-photo drawable.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(photoUrl)? "http://" : photoUrl)
                .centerCrop()
                .error(R.drawable.ic_list_no_photo)
                .into(holder.image);

        return view;
    }

    public class ViewHolder {

        @BindView(com.wamba.client.R.id.progress)
        ProgressBar progress;
        @BindView(com.appsflyer.R.id.image)
        ImageView image;
        @BindView(R.id.img_attach)
        ImageView imageAttach;

        /**
         * Fills the three annotated fields through the matching binding class.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Membership goes by Photo's equals and hashCode.
     */
    public final boolean isSelected(Photo photo) {
        return selectedPhotos.contains(photo);
    }

    public void setSelectPhoto(HashSet<Photo> p){
        selectedPhotos = p;
    }

}
