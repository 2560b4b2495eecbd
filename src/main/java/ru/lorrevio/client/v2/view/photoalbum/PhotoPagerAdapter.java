/*
 * Pager adapter that builds one photo fragment per payload in its list, creating each fragment
 * from that payload's photo and its position.
 */
package ru.lorrevio.client.v2.view.photoalbum;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.v2.view.profile.album.PhotoFragment;
import ru.lorrevio.client.v2.view.support.utility.PhotoUtils;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Starts empty, so the pager has no pages until setPhotos supplies a list.
     */
    private List<PhotoUtils.PhotoPayload> photoPayloads = new ArrayList<>();

    public PhotoPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Returning POSITION_NONE makes the pager treat every existing page as gone on each data
     * change, so after a removal all pages are rebuilt from the current list instead of keeping
     * stale fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return photoPayloads.size();
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoFragment.newInstance(photoPayloads.get(position).getPhoto(), true, position, 0);
    }

    /**
     * Removes the first payload whose photo has the given id and reports whether one was found;
     * returning right after the removal stops the for-each loop before it advances, which would
     * otherwise throw ConcurrentModificationException.
     */
    public boolean removePhotoById(long photoId) {
        for (PhotoUtils.PhotoPayload payload : photoPayloads) {
            if (payload.getPhoto().getId() == photoId) {
                photoPayloads.remove(payload);

                return true;
            }
        }

        return false;
    }

    /**
     * Keeps the caller's list itself, so later removals by removePhotoById also change the
     * caller's list.
     */
    public void setPhotos(@NonNull List<PhotoUtils.PhotoPayload> photos) {
        this.photoPayloads = photos;
    }
}
