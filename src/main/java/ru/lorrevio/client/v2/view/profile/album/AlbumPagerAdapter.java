/*
 * Builds the profile album pager's pages from the adapter's public fields. Page order is an
 * optional greeting at 0, then the main photo page, then the other photos. When extra albums exist
 * and no stub photo is used, an extra-albums page comes last. getCount and getPageTypeByPosition
 * must agree on this layout. Because getItemPosition returns POSITION_NONE, each data-set change
 * rebuilds every page fragment from the current fields.
 */
package ru.lorrevio.client.v2.view.profile.album;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.v5.Photo;

public class AlbumPagerAdapter extends FragmentStatePagerAdapter {

    @IntDef({PAGE_TYPE_MAIN, PAGE_TYPE_PHOTO, PAGE_TYPE_GREETING, PAGE_TYPE_EXTRA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
    }

    public static final int PAGE_TYPE_MAIN = 0;
    public static final int PAGE_TYPE_PHOTO = 1;
    public static final int PAGE_TYPE_GREETING = 2;
    public static final int PAGE_TYPE_EXTRA = 3;

    public final boolean isSelfProfile;
    public String greeting;
    public String greetingError;
    public boolean greetingRejected;
    public boolean showGreeting = false;
    public boolean hasExtraAlbums = false;
    public boolean stubPhotoEnabled = false;
    /**
     * Each pair holds an index offset (first) and a photo (second); a photo page's correction is
     * its pager position minus that offset.
     */
    public List<Pair<Integer, IPhoto>> photos = new ArrayList<>();
    /**
     * The main page's correction is its pager position minus this value.
     */
    public int mainPhotoPosition;

    public AlbumPagerAdapter(FragmentManager fm, boolean isSelfProfile) {
        super(fm);
        this.isSelfProfile = isSelfProfile;
    }

    public void clearPhotos() {
        photos.clear();
        hasExtraAlbums = false;
    }

    @Override
    public int getCount() {
        // One page per photo entry, plus one for the greeting, plus either a stub page or an extra
        // page, never both. With 3 photos, a greeting, extra albums and no stub the count is
        // 3+1+1+0=5.
        int count = photos.size() + (showGreeting ? 1 : 0) + (!stubPhotoEnabled && hasExtraAlbums ? 1 : 0) + (stubPhotoEnabled ? 1 : 0);
        return count;
    }

    @Override
    public Fragment getItem(int i) {
        int pageType = getPageTypeByPosition(i);
        Fragment result;
        switch (pageType) {
            case PAGE_TYPE_GREETING:
                GreetingFragment greetingFragment = GreetingFragment.newInstance(greeting, isSelfProfile, stubPhotoEnabled, i);
                greetingFragment.updateGreetingState(greetingError, greetingRejected);
                result = greetingFragment;
                break;

            case PAGE_TYPE_EXTRA:
                result = ExtraAlbumsFragment.newInstance(i);
                break;

            case PAGE_TYPE_MAIN:

                // Position minus mainPhotoPosition; main at 1 with mainPhotoPosition 3 gives -2,
                // which MainFragment subtracts again to open photo 3.
                int correction = i - mainPhotoPosition;
                result = MainFragment.newInstance(stubPhotoEnabled, i, correction, hasExtraAlbums, isSelfProfile);
                break;

            default:
                // The greeting page is skipped when indexing photos, so with a greeting, position
                // 2 reads photos[1].
                Pair<Integer, IPhoto> itemPair = photos.get(i - (showGreeting ? 1 : 0));
                // The last argument is the position minus the pair's offset; position 4 with
                // offset 1 gives 3.
                result = PhotoFragment.newInstance((Photo) itemPair.second, 2, i, i - itemPair.first);
        }
        return result;
    }

    /**
     * Checked in order: greeting, then extra, then main, and anything else is a photo. With 3
     * photos and a greeting, the extra page is position 4, the first index past the photos.
     */
    public int getPageTypeByPosition(int position) {
        if (showGreeting && position == 0)
            return PAGE_TYPE_GREETING;

        if (!stubPhotoEnabled && hasExtraAlbums && position == photos.size() + (showGreeting ? 1 : 0))
            return PAGE_TYPE_EXTRA;

        if (position == (showGreeting ? 1 : 0))
            return PAGE_TYPE_MAIN;

        return PAGE_TYPE_PHOTO;
    }

    public void setGreeting(@Nullable String greeting, @Nullable String greetingError, boolean greetingRejected) {
        // On the user's own profile the greeting page is always shown, even with empty text; on
        // other profiles only when the text is non-empty and not rejected.
        showGreeting = isSelfProfile || (!TextUtils.isEmpty(greeting) && !greetingRejected);
        // The rejected flag is kept only for the user's own profile.
        this.greetingRejected = isSelfProfile && greetingRejected;
        this.greeting = greeting;
        this.greetingError = greetingError;
    }

    public void setPhotos(@NonNull List<Pair<Integer, IPhoto>> photos) {
        // Every call to setPhotos also sets hasExtraAlbums to true; a caller that wants no extra
        // page must call setHasExtraAlbums(false) afterwards.
        setHasExtraAlbums(true);
        this.photos = photos;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged, so
        // new field values reach freshly built fragments.
        return POSITION_NONE;
    }

    public boolean hasGreeting() {
        return showGreeting;
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no fragment state, so pages are rebuilt from the adapter's fields.
        return null;
    }

    public void setHasExtraAlbums(boolean hasExtraAlbums) {
        this.hasExtraAlbums = hasExtraAlbums;
    }

    public void setMainPhotoPosition(int mainPhotoPosition) {
        this.mainPhotoPosition = mainPhotoPosition;
    }

    public void useStubPhoto(boolean stubPhotoEnabled) {
        this.stubPhotoEnabled = stubPhotoEnabled;
    }
}
