/*
 * Base class for the pages of the profile album pager. onAttach requires the host activity to
 * implement AlbumExhibitor, and onActivityCreated then reads the current album ID from it.
 * Subclasses put an AlbumPageTag in their arguments and set it as their root view's tag, which is
 * how the page transformer learns each page's position and type. The page type constants also map
 * to short names for logging.
 */
package ru.lorrevio.client.v2.view.profile.album;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.util.LogHelper;

public abstract class AlbumFragment extends Fragment {

    @IntDef({ALBUM_PAGE_TYPE_MAIN, ALBUM_PAGE_TYPE_GREETING, ALBUM_PAGE_TYPE_PHOTO, ALBUM_PAGE_TYPE_EXTRA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlbumPageType {
    }

    /**
     * These values go into AlbumPageTag and the page transformer switches on them. They are not
     * the adapter's PAGE_TYPE numbers: photo is 2 here but 1 in the adapter.
     */
    public static final int ALBUM_PAGE_TYPE_MAIN = 0;
    public static final int ALBUM_PAGE_TYPE_GREETING = 1;
    public static final int ALBUM_PAGE_TYPE_PHOTO = 2;
    public static final int ALBUM_PAGE_TYPE_EXTRA = 3;

    protected static final String BUNDLE_KEY_PAGE_TAG = "bundle_key_page_tag";
    protected static final String BUNDLE_KEY_ALBUM_ID = "bundle_key_album_id";
    protected static final String BUNDLE_KEY_POSITION_CORRECTION = "bundle_key_position_correction";

    /**
     * Simple class name of the concrete subclass, used as the log tag.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected AlbumPageTag mAlbumPageTag;
    /**
     * -2 marks an album ID not yet read from the host; MainFragment ignores taps while it holds
     * this value.
     */
    protected long mAlbumId = -2;
    /**
     * Offset subtracted from the pager position to get the photo's index in the album; it stays 0
     * unless a subclass reads it from its arguments.
     */
    protected int mPositionCorrection = 0;

    /**
     * Parcelable pair of pager position and page type, carried in fragment arguments and attached
     * to each page's root view as its tag.
     */
    public static final class AlbumPageTag implements Parcelable {

        public final int position;

        public final int albumPageType;

        public AlbumPageTag(int position, @AlbumPageType int albumPageType) {
            this.position = position;
            this.albumPageType = albumPageType;
        }

        @Override
        public String toString() {
            return new StringBuilder()
                    .append("AlbumPageTag").append('{')
                    .append("mPosition=").append(position).append(", ")
                    .append("mAlbumPageType=").append(AlbumFragment.toPageTypeName(albumPageType))
                    .append('}').toString();
        }

        /*--------------------------------------------
         * @Parcelable implementation
         */

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the read order in the Parcel constructor: position first,
            // then type.
            dest.writeInt(position);
            dest.writeInt(albumPageType);
        }

        private AlbumPageTag(Parcel in) {
            position = in.readInt();
            @AlbumPageType int type = in.readInt();
            albumPageType = type;
        }

        public static final Creator<AlbumPageTag> CREATOR = new Creator<AlbumPageTag>() {
            public AlbumPageTag createFromParcel(Parcel in) {
                return new AlbumPageTag(in);
            }

            public AlbumPageTag[] newArray(int size) {
                return new AlbumPageTag[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public int getAlbumPageType() {
            return albumPageType;
        }

        public int getPosition() {
            return position;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast relies on the onAttach check, and the ID is read once, so a later change in the
        // activity's album is not seen here.
        mAlbumId = ((AlbumExhibitor) getActivity()).getCurrentAlbumId();
        LogHelper.v(TAG, "Obtained current album id: " + mAlbumId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time instead of with a ClassCastException later in onActivityCreated.
        if (!(activity instanceof AlbumExhibitor)) {
            throw new IllegalStateException("Parent Activity must implement AlbumExhibitor interface");
        }
    }

    public static String toPageTypeName(@AlbumPageType int type) {
        return pageTypeName(type);
    }

    /**
     * Unknown values give an empty string.
     */
    public static String pageTypeName(@AlbumPageType int type) {
        switch (type) {
            case ALBUM_PAGE_TYPE_MAIN:
                return "main";
            case ALBUM_PAGE_TYPE_GREETING:
                return "greeting";
            case ALBUM_PAGE_TYPE_PHOTO:
                return "photo";
            case ALBUM_PAGE_TYPE_EXTRA:
                return "extra";
            default:
                return "";
        }
    }

}
