/*
 * Turns a content id and its bundle into the fragment to show. Only id 2001 with a non-null bundle
 * yields a fragment, an albums editor for the profile id read from the bundle; every other input
 * yields null.
 */
package ru.lorrevio.client.v2.view.support.content;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.profile.edit.AlbumsEditFragment;

public class ContentRegistry {
    public static final int BAD_CONTENT_ID = -1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentId {
    }

    @Nullable
    public static BaseFragment<? extends FragmentMediator> obtainContent(@ContentId int contentId, @Nullable Bundle contentBundle) {
        BaseFragment<? extends FragmentMediator> fragment = null;

        // 2001 is the content id of the albums editor
        if (contentId == 2001 && contentBundle != null) {
            // getInt returns 0 when the key is absent, so a bundle without it still builds a
            // fragment, with profile id 0.
            int profileId = contentBundle.getInt("content_bundle_key_profileId");
            fragment = AlbumsEditFragment.newInstance(profileId, 0);
        }

        return fragment;
    }
}
