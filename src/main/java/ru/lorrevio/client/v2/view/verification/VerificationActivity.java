/*
 * Single-container activity for the verification flow. The mediator decides the current step and
 * calls the showAs methods, each of which swaps the fragment in fragment_container by tag and sets
 * the toolbar icon and title. Back presses and the toolbar navigation both go to
 * mediator.onNavigationBack. The blocking flag from the launch intent is read before the mediator
 * is created, and onCreate binds the views before handing control to the mediator.
 */
package ru.lorrevio.client.v2.view.verification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.domain.verificatoin.PhotoGesture;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.support.utility.WindowUtility;

/**
 * Contains
 *  The phone verification
 *  The photo verification
 */
public class VerificationActivity extends BaseActivity<VerificationActivityMediator> {

    protected static final String EXTRA_IS_BLOCKING = "extra_is_blocking";
    public static final String NEED_TO_SHOW_EMAIL_DIALOG = "need_to_show_email_dialog";
    
    /**
     * Set from the intent in readBlockingExtra and passed into the mediator's constructor.
     */
    public boolean isBlocking;
    public static final int REQUEST_CODE = 10024;

	public final static String logTag = "VerificationActivity";

	public AlertDialog logoutDialog;

	@BindView(R.id.fragment_container)
	FrameLayout mContainer;

	/**
	 * Builds the launch intent. isBlocking is read back in readBlockingExtra, and a missing extra
	 * is read as false.
	 */
	public static Intent getIntent(Context context, boolean isBlocking) {
		Intent intent = new Intent(context, VerificationActivity.class);
		intent.putExtra(EXTRA_IS_BLOCKING, isBlocking);
		return intent;
	}

	public final void dismissLogoutDialog() {
		// The reference is cleared only when the dialog was showing; otherwise it is kept.
		if (null != logoutDialog && logoutDialog.isShowing()) {
			logoutDialog.dismiss();
			logoutDialog = null;
		}
	}

	public final void setToolbarIcon(@DrawableRes int drawableRes) {
		final int buttonColor = getResources().getColor(R.color.universal_button_pink_normal);
		mToolbar.setNavigationIcon(drawableRes);
		Drawable toolbarIcon = mToolbar.getNavigationIcon();
		if (toolbarIcon != null) {
			// Mutates before tinting so the pink tint applies to this icon alone. The wrapped
			// drawable is set again so the toolbar shows the tinted copy.
			toolbarIcon = DrawableCompat.wrap(toolbarIcon.mutate());
			DrawableCompat.setTint(toolbarIcon, buttonColor);
			mToolbar.setNavigationIcon(toolbarIcon);
		}
	}

	public final void setToolbarTitle(@StringRes int titleRes) {
		setTitle(titleRes);
		mToolbar.setTitleTextColor(Color.BLACK);
	}

	@Override
	public void initToolbar() {
		super.initToolbar();
		mToolbar.setBackgroundColor(Color.TRANSPARENT);
		// Routes toolbar navigation through onBackPressed, which hands it to the mediator.
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {

        // Read the blocking flag before super.onCreate; createMediator uses it.
        readBlockingExtra();

		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.verification_activity);
		// Binding follows setContentView so fragment_container exists. Both come before the
		// mediator's onViewCreated, because its showAs calls need the container.
		ButterKnife.bind(this);

		initToolbar();

		mMediator.onViewCreated(savedInstanceState);

        // Verification screens are portrait only, lock the window width
        WindowUtility.lockWindowWidth(this);

	}

	/**
	 * Keeps the saved state non-empty.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND", "WORKAROUND");
		super.onSaveInstanceState(outState);
	}

	public void openLogOutDialog() {
		LogHelper.i(logTag, "Build logout dialog");

		// Close Soft Keyboard
		MambaUiUtils.hideSoftKeyboard(this);

		// Each call builds a new dialog and overwrites logoutDialog. Positive confirms logout
		// through the mediator. Negative tells the mediator and then dismisses, which also clears
		// the reference.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.logout_confirm_dialog_title))
				.setMessage(getString(R.string.logout_confirm_dialog_message))
				.setPositiveButton(getString(R.string.logout_confirm_positive_dialog_btn),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mMediator.onLogoutRequest();
					}
				})
				.setNegativeButton(R.string.logout_confirm_negative_dialog_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mMediator.onLogoutCancel();

						dismissLogoutDialog();
					}
				}).setCancelable(true);

		logoutDialog = builder.create();
		logoutDialog.show();
	}

	public void showAsCodeVerification() {
		AnalyticManager.sendEnterPhoneButtonEvent("getPIN");

		// showFragment doesn't replace an existing fragment with this tag, but the toolbar is
		// still updated.
		showFragment(VerificationCodeFragment.newInstance(), VerificationCodeFragment.TAG);

		setToolbarTitle(R.string.verification_code_title);
		setToolbarIcon(R.drawable.ic_arrow_back_white);
	}

	public void showAsPhoneInput() {
		AnalyticManager.sendSettingsVerificationButtonEvent("phoneNumber");

		showFragment(VerificationPhoneFragment.newInstance(), VerificationPhoneFragment.TAG);

		setToolbarIcon(R.drawable.ic_arrow_back_white);
		setToolbarTitle(R.string.verification_phone_title);
	}

	public void showAsPhotoCapturing(PhotoGesture photoGesture) {
		LogHelper.i(logTag, "Open capturing with gesture: " + photoGesture);
		Bundle arguments = new Bundle();
		arguments.putSerializable("photo_gesture", photoGesture);

		// The gesture travels to the capture fragment as a Serializable argument under
		// "photo_gesture".
		showFragment(VerificationCapturePhotoFragment.newInstance(arguments), VerificationCapturePhotoFragment.TAG);

		setToolbarIcon(R.drawable.ic_arrow_back_white);
		setToolbarTitle(R.string.verification_photo_title);
	}

	public void showAsPhotoVerification() {
		showFragment(VerificationPhotoFragment.newInstance(), VerificationPhotoFragment.TAG);

		setToolbarIcon(R.drawable.universal_ic_close);
		setToolbarTitle(R.string.verification_photo_title);
	}

	public void showAsResult(int result) {
		showFragment(VerificationResultFragment.newInstance(result), VerificationResultFragment.TAG);

		setToolbarIcon(R.drawable.universal_ic_close);
		setToolbarTitle(R.string.verification_title);
	}

	/**
	 * Uses a literal class-name tag and plain setTitle, so unlike the other screens the title
	 * color is not set to black here.
	 */
	public void showAsTelegramVerification() {
		showFragment(VerificationTelegramFragment.newInstance(),
				"ru.lorrevio.client.v2.view.verification.telegram.VerificationTelegramFragment");

		setToolbarIcon(R.drawable.ic_arrow_back_white);
		setTitle(R.string.verification_title);
	}

	public void showAsVerification(boolean blockUser) {
		Bundle args = new Bundle();
		args.putBoolean("verification_block_user", blockUser);
		FragmentManager fm = getSupportFragmentManager();
		// Same skip-if-present rule as showFragment, but with no open transition.
		if (fm.findFragmentByTag(VerificationFragment.TAG) == null) {
			VerificationFragment vf = VerificationFragment.newInstance(args);
			fm.beginTransaction().replace(R.id.fragment_container, vf, VerificationFragment.TAG).commit();
		}
		setToolbarIcon(R.drawable.universal_ic_close_pink);
		setToolbarTitle(R.string.verification_title);
	}

	public final void showFragment(final Fragment fragment, final String tag) {
		FragmentManager fm = getSupportFragmentManager();
		// A fragment already present under the tag is left in place, so repeated calls for the
		// same step don't recreate the screen or reset its state.
		if (fm.findFragmentByTag(tag) == null) {
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			fragmentTransaction.replace(R.id.fragment_container, fragment, tag).commit();
		}
	}

	@Override
	public VerificationActivityMediator createMediator() {
		return new VerificationActivityMediator(isBlocking);
	}

	/**
	 * Read intent extra to get isBlocking flag for the mediator.
	 */
	public final void readBlockingExtra() {
		// Uses the instance getIntent, not the static factory above.
		isBlocking = getIntent().getBooleanExtra(EXTRA_IS_BLOCKING, false);
	}

	@Override
    public void onBackPressed() {
		// The mediator alone decides what back does, so the default finish-on-back never runs
		// here.
		mMediator.onNavigationBack();
	}
}
