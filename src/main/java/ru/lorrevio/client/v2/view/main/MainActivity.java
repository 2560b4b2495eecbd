/*
 * Hosts the main screen behind a bottom navigation menu. The selected menu position comes from
 * saved state or from the launching intent and is passed to the NavigationMenuPresenter. Results
 * for photo uploads and social photo fetches are routed through here before anything else. A
 * launch intent can carry a nested redirect intent, which MainActivityMediator reads through
 * getTargetIntent and removeTargetFromIntent when the mediator starts. Initializers from
 * InitializerFactory run at create and at start, and the menu position and upload helper state are
 * saved and restored across recreation.
 */
package ru.lorrevio.client.v2.view.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.domain.initialization.InitializerFactory;
import ru.lorrevio.client.v2.domain.social.SocialPhotosFetcher;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.menu.IHasBottomBar;
import ru.lorrevio.client.v2.view.menu.NavigationMenuPresenter;
import ru.lorrevio.client.v2.view.photoalbum.PhotoUploader;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

public class MainActivity extends BaseActivity<MainActivityMediator> implements IHasBottomBar, PhotoUploader {

    public static final String TAG = "MainActivity";
    /**
     * Serves both as the intent extra key and as the saved-state key, so resolveArgs reads the
     * position the same way from either source.
     */
    public static final String MENU_POSITION_EXTRA = MainActivity.class.getSimpleName() + "_menu_item_position";

    /**
     * Position shown in the bottom menu; it is 1 when neither saved state nor the intent supplies
     * one.
     */
    public int menuPosition = 1;

    /**
     * Assigned only in initMenuPresenter; setScreen dereferences it, so it must be set before
     * onCreate reaches setScreen.
     */
    public NavigationMenuPresenter navigationMenuPresenter;

    public SocialPhotosFetcher socialPhotosFetcher;

    public PhotoUploadHelper photoUploadHelper;

    public static Intent getIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Opens the screen on a given menu position; for example, getIntent(ctx, 3) makes resolveArgs
     * set menuPosition to 3.
     */
    public static Intent getIntent(Context context, int menuItemPosition) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(MENU_POSITION_EXTRA, menuItemPosition);
        return intent;
    }

    /**
     * Wraps another intent under the redirect extra; it is launched only if getTargetIntent
     * accepts it.
     */
    public static Intent getIntent(Context context, Intent intentTarget) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("intent_redirect_destination", intentTarget);
        return intent;
    }

    @Override
    public MainActivityMediator createMediator() {
        return new MainActivityMediator();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.main_activity;
    }

    @Override
    public NavigationMenuPresenter initMenuPresenter() {
        navigationMenuPresenter = new NavigationMenuPresenter(this);
        return navigationMenuPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, so after recreation the last shown position is
        // restored rather than the one the intent was started with.
        resolveArgs(savedInstanceState);
        setScreen(menuPosition);
        InitializerFactory.onCreate().execute(this);
        socialPhotosFetcher = new SocialPhotosFetcher(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes getIntent return it, so resolveArgs(null) reads its extras;
        // it also constructs a new PhotoUploadHelper in place of the old one.
        this.setIntent(intent);
        resolveArgs(null);

        setScreen(menuPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
        InitializerFactory.onStart().execute(this);
    }

    /**
     * With a bundle, the position and upload state are restored from it; without one, the position
     * comes from the current intent and a new helper is constructed.
     */
    public void resolveArgs(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            menuPosition = savedInstanceState.getInt(MENU_POSITION_EXTRA, 1);
            photoUploadHelper = PhotoUploadHelper.fromBundle(this, savedInstanceState);
        } else {
            menuPosition = getIntent().getIntExtra(MENU_POSITION_EXTRA, 1);
            photoUploadHelper = new PhotoUploadHelper(this);
        }

        LogHelper.v(TAG, "Menu position = " + menuPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the upload helper and the social photo fetcher before the request
        // code is examined, whatever the code is.
        photoUploadHelper.onActivityResult(requestCode, resultCode, data);

        socialPhotosFetcher.onActivityResult(this, requestCode, resultCode, data);

        switch (requestCode) {
            // Results for 1000 and the GDPR code reach the fragment in the container only on
            // RESULT_OK, and only when a fragment is attached there.
            case 1000:
            case Constants.Activity.REQUEST_CODE_GDPR:
                if (resultCode == RESULT_OK) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(com.wamba.client.R.id.container);
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            case Constants.Activity.REQUEST_VERIFICATION:
                if (resultCode == RESULT_OK) {
                    LogHelper.i(TAG, "Result from Real Status Confirm");
                    // The dialog is also shown when the extra is absent, since it defaults to
                    // true; only an explicit false suppresses it.
                    if (data != null && data.getBooleanExtra("need_to_show_email_dialog", true)) {
                        showRealStatusDialog();
                    }
                    if (socialPhotosFetcher != null) {
                        socialPhotosFetcher.startFetchSocialPhotos();
                    }

                    if (resultCode == RESULT_OK) {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(com.wamba.client.R.id.container);
                        if (fragment != null) {
                            fragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request 2, an empty grantResults counts as denied and only the first entry is
        // checked. The analytics event records the outcome whether or not permission was granted.
        if (requestCode == 2) {
            boolean isPermissionsGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!isPermissionsGranted) {
                ViewUtility.showSnackbar(this,
                        getString(R.string.open_settings_message),
                        R.string.open_settings_ok,
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PermissionsManager.get().intentToAppSettings(MainActivity.this);
                            }
                        });
            }

            AnalyticManager.sendPopupButtonEvent("Popup_GeoRequest_Button", isPermissionsGranted);
        }
    }

    public final void showRealStatusDialog() {
        // The positive button has no listener, so pressing it only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.realstatus_success_dialog_title)
                .setMessage(R.string.realstatus_success_dialog_description)
                .setPositiveButton(R.string.realstatus_success_dialog_confirm_button, null).create();

        // The button can only be fetched once the dialog is shown, hence the show listener; it is
        // then left neither selected nor focusable.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface di) {
                View okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                okButton.setSelected(false);
                okButton.setFocusable(false);
            }
        });
        dialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so that both values end up in the bundle that resolveArgs later
        // reads; photoUploadHelper is assigned in onCreate, so it is non-null here.
        photoUploadHelper.toBundle(outState);
        outState.putInt(MENU_POSITION_EXTRA, menuPosition);
        super.onSaveInstanceState(outState);
    }

    public void setScreen(int menuItemPosition) {
        navigationMenuPresenter.setCurrentItemPosition(menuItemPosition);
    }

    /**
     * Extract target intent from source intent of this activity.
     * May be used for activity restarting and starting new activity form this activity
     *
     * @param intentSource from where need to extract target intent
     * @return target intent (or from source intent or the rest of intent of this activity
     */
    public Intent getTargetIntent(Intent intentSource) {
        // Returns null when there is no source, no redirect extra, or a target that resolves to no
        // activity or to one outside this app's package.
        if (intentSource == null) return null;
        Intent target = intentSource.getParcelableExtra("intent_redirect_destination");
        if (target == null) return null;
        ComponentName component = target.resolveActivity(getPackageManager());
        if (component == null || !getPackageName().equals(component.getPackageName())) {
            return null;
        }
        // Clears every URI grant flag on the target, so starting it passes on no read, write,
        // persistable or prefix URI permission.
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return target;
    }

    /**
     * Remove target intent from source
     *
     * @param intentSource intent from where pull target
     */
    public void removeTargetFromIntent(Intent intentSource) {
        if (intentSource == null) return;
        intentSource.removeExtra("intent_redirect_destination");
    }

    @Override
    public PhotoUploadHelper getPhotoUploadHelper() {
        // Returns the helper current at call time; onNewIntent replaces it with a new one.
        return photoUploadHelper;
    }
}
