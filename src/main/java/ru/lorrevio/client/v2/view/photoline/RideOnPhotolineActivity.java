/*
 * Runs the photoline screen: it starts in a loading state, then shows an error page, a forbidden
 * dialog, or content holding one of two fragments. The two fragments are the purchase form, built
 * from photoline options, and a stub fragment. Both fragments are placed under the same container
 * and found again by their tags. Each fragment gets this activity as its listener, so the purchase
 * fragment can drive showLoading, showError and onPhotoAddedToPhotoline. The stubShown flag, set
 * by whichever show...Fragment method ran last, tells onFabClicked which fragment should act on a
 * floating-button click.
 */
package ru.lorrevio.client.v2.view.photoline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineOptionsResponse;
import ru.lorrevio.client.v2.view.activities.BaseCollapsingActivity;

public class RideOnPhotolineActivity extends BaseCollapsingActivity<RideOnPhotolineMediator> implements IRideOnPhotolineListener {

    public ViewGroup contentContainer;
    public View errorPage;
    public FloatingActionButton floatingButton;
    public ProgressDialog loadingDialog;
    /**
     * True while the stub fragment was the last one shown, false after the purchase fragment; it
     * starts false, so onFabClicked treats the screen as the purchase form until a show...Fragment
     * call says otherwise.
     */
    public boolean stubShown;

    /**
     * Builds an explicit intent for this activity with no extras; everything the screen shows is
     * loaded after it starts.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, RideOnPhotolineActivity.class);
        return intent;
    }

    @Override
    public RideOnPhotolineMediator createMediator() {
        return new RideOnPhotolineMediator();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the stub fragment receives forwarded results, looked up by its tag; when it is not
        // attached the result is dropped here after the superclass call.
        Fragment f = getSupportFragmentManager().findFragmentByTag(RideOnPhotolineStubFragment.TAG);
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default result so a caller waiting for one gets RESULT_CANCELED; no other
        // result is set anywhere in this class.
        setResult(RESULT_CANCELED);

        // Portrait is forced only on phones; tablets keep whatever orientation the system chooses.
        if (!MambaApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // initView inflates the layout and ends by opening the loading dialog, so the screen is in
        // its loading state before the toolbar is styled.
        initView();
        initToolbar();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        // Back navigation logs the "back" analytics event, then finishes with the cancelled result
        // set in onCreate.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticManager.sendPhotolineButtonEvent("back");
                RideOnPhotolineActivity.this.finish();
            }
        });
    }

    /**
     * Inflates the layout, looks up the views the state methods switch between, and wires the
     * retry button and floating button to the mediator. It then loads the header image with Glide
     * and enters the loading state.
     */
    public final void initView() {
        setContentView(R.layout.ride_on_photoline_activity);

        errorPage = findViewById(R.id.page_error);
        contentContainer = (ViewGroup) findViewById(R.id.scrollable_content);

        errorPage.findViewById(R.id.error_retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onRetry();
            }
        });

        floatingButton = (FloatingActionButton) findViewById(R.id.fab);
        // The mediator itself handles floating-button clicks; onFabClicked is the routing step
        // that sends a click to whichever fragment is showing.
        floatingButton.setOnClickListener(mMediator);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        Glide.with(this).load(R.drawable.photoline).into(imageView);

        showLoading();
    }

    @Override
    public void onPhotoAddedToAlbum() {
        // Adding a photo to the album triggers a fresh load of the options through the mediator.
        mMediator.loadOptions();
    }

    @Override
    public void onPhotoAddedToPhotoline(String message) {
        // The message argument is not used; a successful purchase opens the vivacity screen and
        // closes this one, leaving the result at RESULT_CANCELED.
        MambaNavigationUtils.openVivacity(this);
        finish();
    }

    public void onFabClicked() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With the stub showing, the click adds a photo to the album; otherwise it starts a
        // purchase in the form fragment.
        if(stubShown) {
            RideOnPhotolineStubFragment photolineFragment = (RideOnPhotolineStubFragment)
                    fragmentManager.findFragmentByTag(RideOnPhotolineStubFragment.TAG);
            if (photolineFragment != null) {
                photolineFragment.addPhotoToAlbum();
            }
        } else {
            RideOnPhotolineFragment photolineFragment = (RideOnPhotolineFragment)
                    fragmentManager.findFragmentByTag(RideOnPhotolineFragment.TAG);
            photolineFragment.tryToRideOnPhotoline();
        }
    }

    /**
     * Shows the error page over whatever state came before, hides the floating button and closes
     * the loading dialog.
     */
    public void showError() {
        errorPage.setVisibility(View.VISIBLE);
        floatingButton.hide();
        dismissLoadingDialog();
    }

    public void showContent() {
        contentContainer.setVisibility(View.VISIBLE);
        errorPage.setVisibility(View.GONE);
        floatingButton.show();
        dismissLoadingDialog();
    }

    public void showLoading() {
        // Each showLoadingDialog call creates a new dialog and overwrites the field, so the old
        // one is dismissed first; otherwise a second call would leave an earlier dialog on screen
        // with no reference to close it.
        dismissLoadingDialog();
        showLoadingDialog();
        contentContainer.setVisibility(View.GONE);
        errorPage.setVisibility(View.GONE);
        floatingButton.hide();
    }

    /**
     * Sets the purchase title and the purse icon on the button. A new fragment is created from
     * options only when none with its tag exists. When one is found, for example after the
     * activity was recreated, it keeps the options it was created with, and the options passed
     * here are ignored.
     */
    public void showRideOnPhotolineFragment(PhotolineOptionsResponse options) {
        applyTitle(getString(R.string.title_activity_ride_photoline));
        floatingButton.setImageResource(R.drawable.purse_white_out_purse);

        RideOnPhotolineFragment rideOnPhotolineFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        rideOnPhotolineFragment = (RideOnPhotolineFragment)
                fragmentManager.findFragmentByTag(RideOnPhotolineFragment.TAG);
        if (rideOnPhotolineFragment == null) {

            rideOnPhotolineFragment = RideOnPhotolineFragment.newInstance(options);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes the stub fragment from the container if it was there, so only one of
            // the two fragments is attached at a time.
            fragmentTransaction.replace(R.id.scrollable_content,
                    rideOnPhotolineFragment,
                    RideOnPhotolineFragment.TAG);
            fragmentTransaction.commit();
        }

        // The listener is set on both new and found fragments, since a fragment restored by the
        // framework has no reference back to this activity.
        rideOnPhotolineFragment.setRideOnPhotolineListener(this);
        stubShown = false;
    }

    /**
     * Same steps as showRideOnPhotolineFragment, but for the stub: its own title and add-a-photo
     * icon, and stubShown is set to true.
     */
    public void showRideOnPhotolineStubFragment() {
        applyTitle(getString(R.string.title_activity_ride_photoline_no_photo));
        floatingButton.setImageResource(R.drawable.ic_add_a_photo);

        RideOnPhotolineStubFragment rideOnPhotolineFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        rideOnPhotolineFragment = (RideOnPhotolineStubFragment)
                fragmentManager.findFragmentByTag(RideOnPhotolineStubFragment.TAG);
        if (rideOnPhotolineFragment == null) {

            rideOnPhotolineFragment = RideOnPhotolineStubFragment.newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.scrollable_content,
                    rideOnPhotolineFragment,
                    RideOnPhotolineStubFragment.TAG);
            fragmentTransaction.commit();
        }

        rideOnPhotolineFragment.setRideOnPhotolineListener(this);
        stubShown = true;
    }

    /**
     * The switch button hands off to the mediator; the cancel button and dismissing the dialog
     * both finish the activity. The loading dialog is closed and the floating button hidden, so
     * this dialog is the only thing offered.
     */
    public void showForbiddenDialog() {
        AlertDialog d = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_special_photoline_title)
                .setMessage(R.string.dialog_special_photoline_forbidden_message)
                .setPositiveButton(R.string.button_switch, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mMediator.onSwitchButtonClick();
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                }).create();
        d.show();
        floatingButton.hide();
        dismissLoadingDialog();
    }

    /**
     * Backing out of the loading dialog finishes the whole activity rather than just hiding the
     * dialog.
     */
    public final void showLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        loadingDialog.show();
    }

    public final void dismissLoadingDialog() {
        // The null check covers the case where no dialog has been created yet, and isShowing skips
        // one that is already closed.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the window goes away, so it is not left attached to a
        // destroyed activity.
        dismissLoadingDialog();
        super.onDestroy();
    }

    public final void applyTitle(String title) {
        setTitle(title);
    }
}
