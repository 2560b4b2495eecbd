/*
 * Hosts the screen for importing photos from a social account's albums into an album. getIntent
 * packs the social type, target album id and chat flag as extras, and onCreate reads them back.
 * onCreate then hands these values to one PhotoSocialLoadFragment placed in root_profile_frame.
 * onActivityResult passes every activity result down to that fragment, which forwards it to its
 * mediator. The toolbar is wired only on tablets.
 */
package ru.lorrevio.client.v2.view.photoalbum.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.wamba.client.R;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class PhotoSocialLoadActivity extends BaseActivity<PhotoSocialLoadActivityMediator>{

    /**
     * Each key is prefixed with the class simple name, giving e.g.
     * "PhotoSocialLoadActivity_extra_social_type"; getIntent and onCreate must use these same
     * constants.
     */
    public static final String socialTypeKey = PhotoSocialLoadActivity.class.getSimpleName() + "_extra_social_type";
    public static final String albumIdKey = PhotoSocialLoadActivity.class.getSimpleName() + "_extra_current_album_id";
    public static final String isFromChatKey = PhotoSocialLoadActivity.class.getSimpleName() + "_extra_is_from_chat";

    public static final int REQUEST_CODE = 10017;

    /**
     * onCreate falls back to -2 when the album id extra is missing, the same value the mediator
     * treats as "no target album given".
     */
    public static Intent getIntent(Context context, String socialType, long albumId, boolean isFromChat) {
        Intent intent = new Intent(context, PhotoSocialLoadActivity.class);
        intent.putExtra(socialTypeKey, socialType);
        intent.putExtra(albumIdKey, albumId);
        intent.putExtra(isFromChatKey, isFromChat);
        return intent;
    }

    @Override
    public void initToolbar() {
        // The layout may lack a toolbar, so the back navigation is attached only when one is
        // found.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result closes the screen, yet the result is still forwarded to the fragment
        // below.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }

        Class<PhotoSocialLoadFragment> clazz = PhotoSocialLoadFragment.class;
        // isInstance is false for null, so the result is dropped when no PhotoSocialLoadFragment
        // sits in the frame.
        Fragment fragment = getSupportFragmentManager().findFragmentById(ru.lorrevio.client.R.id.root_profile_frame);
        if (clazz.isInstance(fragment)) {
            ((PhotoSocialLoadFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ru.lorrevio.client.R.layout.profile_stub_activity);

        if (MambaApplication.isTablet()) {
            initToolbar();
        }

        Intent intent = getIntent();
        String socialType = intent.getStringExtra(socialTypeKey);
        long albumId = intent.getLongExtra(albumIdKey, -2);
        boolean isFromChat = intent.getBooleanExtra(isFromChatKey, false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment in the frame,
        // and replacing it would throw away that fragment and its saved state; so only a fresh
        // start adds one.
        if (fragmentManager.findFragmentById(ru.lorrevio.client.R.id.root_profile_frame) == null) {
            PhotoSocialLoadFragment fragment = PhotoSocialLoadFragment.newInstance(socialType, albumId, isFromChat);
            fragmentManager.beginTransaction()
                    .replace(ru.lorrevio.client.R.id.root_profile_frame, fragment)
                    .commit();
        }
   }

    @Override
    public PhotoSocialLoadActivityMediator createMediator() {
        return new PhotoSocialLoadActivityMediator();
    }
}
