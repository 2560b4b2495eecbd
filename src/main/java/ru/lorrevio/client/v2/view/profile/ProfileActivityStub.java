/*
 * Hosts a single ProfileFragment and forwards to it most of the photo, album, profile id and
 * snackbar calls it must answer as IProfileEssence. getIntent puts the profile id both in a
 * top-level extra and in a fragment argument bundle. onCreate reads the id and hit place code from
 * saved state or from the intent. resolveArgs then adds the redirection and the hit place code to
 * the arguments before the fragment is attached. onNavigateToProfile updates the current id, and
 * onSaveInstanceState keeps it together with the hit place code.
 */
package ru.lorrevio.client.v2.view.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.support.content.IEmbeddingHost;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;
import ru.lorrevio.client.v2.view.support.utility.WindowUtility;

/**
 * This is activity host for profile fragment
 * @see ProfileFragment
 */
public class ProfileActivityStub extends BaseActivity<ProfileActivityStubMediator> implements
    IEmbeddingHost,
    IProfileEssence,
    IProfileNavigationHost {
    
    public final static String LOG_TAG = "ProfileActivityStub"; 

	public static final String BUNDLE_KEY_NAVIGATION_PROFILE_ID  = "bundle_key_navigation_profile_id";
	
    public static final int REQUEST_CODE = 10004;

    /**
     * -1 means no id is known. It changes when the embedded fragment moves to another profile.
     */
    public int currentProfileId = -1;
    /**
     * Records where the profile was opened from. It is 0 when neither saved state nor the intent
     * carries EXTRA_HIT_PLACE_CODE.
     */
    public int hitPlaceCode;

	/**
	 * Opens at photo position 0.
	 */
	public static Intent getIntent(Context context, int profileId) {

		return getIntent(context, profileId, 0);
	}

	/**
	 * The id goes into the intent for the activity and into extra_bundle for the fragment.
	 * resolveArgs expects extra_bundle to be present.
	 */
	public static Intent getIntent(Context context, int profileId, int photoPosition) {
		Intent stubActivityIntent = new Intent(context, ProfileActivityStub.class);
		stubActivityIntent.putExtra(ProfileFragment.EXTRA_ANKETA_ID, profileId);

        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt(ProfileFragment.EXTRA_ANKETA_ID, profileId);
        fragmentArgs.putInt(ProfileFragment.BUNDLE_CURRENT_PHOTO_POSITION, photoPosition);
        stubActivityIntent.putExtra("extra_bundle", fragmentArgs);
		return stubActivityIntent;
	}

	/**
	 * Looks the fragment up by tag, so it returns null until onCreate attaches it. Most delegating
	 * methods below assume it is attached.
	 */
	public final ProfileFragment getProfileFragment() {
		return (ProfileFragment) getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG);
	}

	@Override
    public ProfileActivityStubMediator createMediator() {
        return new ProfileActivityStubMediator();
    }

    /**
     * Gives the fragment's toolbar, or null while no fragment is attached.
     */
    @Nullable
    @Override
    public Toolbar getToolbar() {
        ProfileFragment profileFragment =
            (ProfileFragment) getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG);
        return profileFragment != null ? profileFragment.getToolbar() : null;
    }



    /**
     * Hides mToolbar after the base setup, since the visible toolbar is the fragment's own.
     */
    @Override
    public void initToolbar() {
        super.initToolbar();
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * A RESULT_OK for request code 1000 closes the activity. Every result is still passed to the
     * fragment, even when finishing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                finish();
            }
        }

        ProfileFragment profileFragment = getProfileFragment();
        if (profileFragment != null) {
            profileFragment.onActivityResult(requestCode, resultCode,data);
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_stub_activity);
		WindowUtility.logDisplayMetrics(this);
		// Saved state takes priority over the intent, so after recreation the profile last
		// navigated to is kept rather than the one first launched.
		if (savedInstanceState != null) {
            currentProfileId = savedInstanceState.getInt(BUNDLE_KEY_NAVIGATION_PROFILE_ID, -1);
            hitPlaceCode = savedInstanceState.getInt("EXTRA_HIT_PLACE_CODE", 0);
		} else {
			currentProfileId = getIntent().getIntExtra(ProfileFragment.EXTRA_ANKETA_ID, -1);
            hitPlaceCode = getIntent().getIntExtra("EXTRA_HIT_PLACE_CODE", 0);
		}
		// resolveArgs reads hitPlaceCode, so it must run after the field is set above.
		Bundle fragmentArgs = resolveArgs(getIntent());
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Reuses a fragment the FragmentManager restored instead of creating a second one. replace
		// then leaves a single instance under the tag.
		ProfileFragment pf = (ProfileFragment) fragmentManager.findFragmentByTag(ProfileFragment.TAG);
		if (pf == null) {
		    pf = ProfileFragment.newInstance(fragmentArgs);
        }
		fragmentManager.beginTransaction().replace(R.id.root_profile_frame, pf, ProfileFragment.TAG).commit();
		// Runs the transaction at once, so getProfileFragment finds the fragment as soon as
		// onCreate returns.
		fragmentManager.executePendingTransactions();
	}

    /**
     * This and the following overrides forward to the fragment and require it to be attached.
     */
    @Override
    public void openPhoto(long albumId, int photoId) {
        ProfileFragment profileFragment = getProfileFragment();
        profileFragment.openPhoto(albumId, photoId);
    }

    @Override
    public void openPhotoAlbums() {
        ProfileFragment profileFragment = getProfileFragment();
        profileFragment.openPhotoAlbums();
    }


    @Override
    public int getActualProfileId() {
        ProfileFragment profileFragment = getProfileFragment();
        return profileFragment.getActualProfileId();
    }

    @Override
    public View.OnClickListener getPhotoStubClickListener() {
        ProfileFragment profileFragment = getProfileFragment();
        return profileFragment.getPhotoStubClickListener();
    }

    @Override
    public PhotoUploadHelper getPhotoUploadHelper() {
        ProfileFragment profileFragment = getProfileFragment();
        return profileFragment.getPhotoUploadHelper();
    }

    @Override
    public long getCurrentAlbumId() {
        ProfileFragment profileFragment = getProfileFragment();
        return profileFragment.getCurrentAlbumId();
    }

    /**
     * Adds the redirection parcelable only when the launch intent has one. It always sets the hit
     * place code, overwriting any value already there. The bundle taken from the intent is changed
     * in place.
     */
    public Bundle resolveArgs(Intent launchIntent) {
        Bundle fragmentArgs = launchIntent.getBundleExtra("extra_bundle");
        Parcelable redirectionEssence = launchIntent.getParcelableExtra(ProfileFragment.EXTRA_REDIRECTION);
        if (redirectionEssence != null) {
            fragmentArgs.putParcelable(ProfileFragment.EXTRA_REDIRECTION, redirectionEssence);
        }
        fragmentArgs.putInt("EXTRA_HIT_PLACE_CODE", hitPlaceCode);

        return fragmentArgs;
    }

	/**
	 * Notifications are accepted only while the fragment is attached.
	 */
	@Override
	public boolean couldBeNotified() {
		return getProfileFragment() != null;
	}

    @Override
    public void onAppear(Snackbar snackbar) {
        getProfileFragment().onAppear(snackbar);
    }

    @Override
    public void onDisappear(Snackbar snackbar) {
        getProfileFragment().onDisappear(snackbar);
    }

    /**
     * Only records the id, so that onSaveInstanceState keeps it.
     */
    @Override
    public void onNavigateToProfile(int id) {
        LogHelper.i(LOG_TAG, "Navigated to next profile from embedded ProfileFragment: " + id);
        this.currentProfileId = id;
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onEmbeddedChildFinishedByError(Fragment child) {
		finish();		
	}

    /**
     * Uses the same keys that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(BUNDLE_KEY_NAVIGATION_PROFILE_ID, currentProfileId);
        outState.putInt("EXTRA_HIT_PLACE_CODE", hitPlaceCode);
        super.onSaveInstanceState(outState);
    }

	@Override
	public void onEmbeddedChildResult(int code, int resultCode, @Nullable Bundle data) {
        if (code == REQUEST_CODE) {
            finish();
        }
	}

    /**
     * Formats the count into the string resource, logs the text and shows it as a snackbar on this
     * activity.
     */
    public void showPhotoSuccessSnackbar(int feauturesPurchased) {
        String text = getResources().getString(R.string.feature_photo_success_snackbar_message,
                String.valueOf(feauturesPurchased));
        LogHelper.writeShackbarMessage(LOG_TAG, text);
        ViewUtility.showSnackbar(this, text);
    }
}
