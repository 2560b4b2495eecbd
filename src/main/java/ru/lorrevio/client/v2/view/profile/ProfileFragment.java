/*
 * Shows a user profile screen: a collapsing header with a swipeable photo album pager, online, VIP
 * and verification indicators, a list of info blocks, and either edit controls for the user's own
 * profile or a floating action menu and complaint button for someone else's. The fragment acts as
 * a passive view. A mediator built from the profile id and hit place code holds the logic, and it
 * calls the update, show and apply methods here. Click and menu listeners forward user actions
 * back to it. State that must survive recreation is saved in onSaveInstanceState and read back by
 * readArguments.
 */
package ru.lorrevio.client.v2.view.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.snackbar.Snackbar;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.api.v5.Photo;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.utils.initialization.deeplink.RedirectionEssence;
import ru.lorrevio.client.v2.utils.vote.VoteTrigger;
import ru.lorrevio.client.v2.view.fragments.BaseCollapsingContentFragment;
import ru.lorrevio.client.v2.view.photoalbum.PhotoAlbumsOpener;
import ru.lorrevio.client.v2.view.photoalbum.PhotoOpener;
import ru.lorrevio.client.v2.view.photoalbum.PhotoViewActivity;
import ru.lorrevio.client.v2.view.profile.album.AlbumPageTransformer;
import ru.lorrevio.client.v2.view.profile.album.AlbumPagerAdapter;
import ru.lorrevio.client.v2.view.profile.block.InfoBlock;
import ru.lorrevio.client.v2.view.support.content.IToolbarProvider;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;
import ru.lorrevio.client.v2.view.support.dialog.DialogUtility;
import ru.lorrevio.client.v2.view.support.utility.PhotoUtils;
import ru.lorrevio.client.v2.view.support.utility.ThemeUtility;
import ru.lorrevio.client.v2.view.support.view.CardItemPagerAdapter;
import ru.lorrevio.client.v2.view.support.view.ViewPagerCustomDuration;

/**
 * The class is the view half of a mediator pair. It also provides the toolbar to its host through
 * IToolbarProvider.
 */
@TargetApi(17)
public class ProfileFragment
		extends BaseCollapsingContentFragment<ProfileFragmentMediator>
		implements IProfileEssence, IToolbarProvider {

	/**
	 * The same keys serve both the fragment arguments and the saved instance state, so
	 * readArguments can read either bundle with one set of names. The hit place code uses a
	 * literal key instead of a constant.
	 */
	public static final String
			TAG = "ProfileFragment",
			/**
			 * Анкета пользователя
			 */
			EXTRA_ANKETA_ID = ProfileFragment.class.getSimpleName() + "_anketa_id",
			/**
			 * Принудительная навигация
			 */
			EXTRA_REDIRECTION = ProfileFragment.class.getSimpleName() + "_redirection",
			/**
			 * Какой из альбомов выбран
			 */
			EXTRA_CURRENT_ALBUM_ID = ProfileFragment.class.getSimpleName() + "_current_album_id",
			/**
			 * Позиция в текущем альбоме
			 */
			BUNDLE_CURRENT_PHOTO_POSITION = ProfileFragment.class.getSimpleName() + "_current_photo_position";

	public static final int REQUEST_CODE = 10004;

	/**
	 * The bundle becomes the fragment arguments. readArguments reads them on first creation, and
	 * any key that is absent falls back to 0.
	 */
	public static ProfileFragment newInstance(@NonNull Bundle args) {
		ProfileFragment fragment = new ProfileFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stays -1 only until readArguments runs in onCreate. After that it holds the stored id, or 0
	 * when the key is absent.
	 */
	protected int mProfileId = -1;
	public int mHitPlaceCode; // hit place
	/**
	 * Set to -2 on first creation and restored from saved state otherwise. The value saved is
	 * whatever getCurrentAlbumId returns at that moment.
	 */
	public long mCurrentAlbumId;
	/**
	 * Passed to PhotoUtils.regroupDefaultFirst when an album arrives, to choose which photo is put
	 * first.
	 */
	public int mCurrentPhotoPosition; // default position

	public Toolbar mToolbar;

	// is the toolbar menu shown
	public boolean mIsMenuShown;

	public ImageView mPagerBgImage;
	public View mAlbumsBackground, mPageProgress, mPagerOverlay;
	public ViewPagerCustomDuration mPager;
	public AlbumPagerAdapter mAlbumAdapter;
	public AlbumPageTransformer mPageTransformer;
	public FloatingActionMenu mFabMenu;
	public Button mComplainButton;

	public ViewGroup mBlocksContainer;
	/**
	 * Reset to false in initResources, so each newly created view tints the status bar again on
	 * its next onResume.
	 */
	public boolean mStatusBarTinted; // is status bar tinted?

	public View mOnlineIndicator, mCollapsingOnlineIndicator; // online statuses
	public ImageView mVipIndicator, mCollapsingVipIndicator; // vip statuses
	public View mVerifiedIndicator, mCollapsingVerifiedIndicator; // verification indicator button
	public ImageButton mEditButton; // edit button

	public int mSnackbarHeight; // snack height

	public CardItemPagerAdapter mCardAdapter;

	@ColorInt
	public int mExtraBgColor; // extra bg color

	@ColorInt
	public int mActivatedColor;

	public String mPendingSnackbarText;
	/**
	 * A one-shot flag. showPendingSnackbar clears it before showing mPendingSnackbarText, so the
	 * message appears at most once per setting.
	 */
	public boolean mHasPendingSnackbar;

	public RedirectionEssence mRedirection;
	/**
	 * Set by the menu button just before it toggles the menu, then read and reset by the toggle
	 * listener. A toggle with the flag still false was not started by the button.
	 */
	public boolean mFabMenuButtonClicked; // was the fab menu toggled by its button?
	public IProfile mProfile;

	/**
	 * Keyed by block id. SparseArray keeps its keys sorted, so renderInfoBlocks adds the blocks in
	 * ascending id order. A hidden block is stored as null and is skipped when rendering.
	 */
	public SparseArray<InfoBlock> mInfoBlocks = new SparseArray<>();

	public CoordinatorLayout mRootView;
	public PhotoUploadHelper mPhotoUploadHelper;

	/**
	 * Updated on every pager page selection. changeCollapsingState reads it to give greeting pages
	 * their own handling.
	 */
	public int mPageType = AlbumPagerAdapter.PAGE_TYPE_PHOTO;

	/**
	 * Own profiles keep their toolbar menu, and every other profile has its menu emptied.
	 */
	public void clearMenuForNonSelf() {
		if (!mMediator.isSelfProfile()) {
			mToolbar.getMenu().clear();
		}
	}

	// toolbar listeners
	public Toolbar.OnMenuItemClickListener mMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Only the edit item is consumed. Returning false for any other id lets the event
			// propagate.
			switch (item.getItemId()) {
				case R.id.action_edit_profile:
					mMediator.editPhotos();
					return true;
			}
			return false;
		}
	};

	/**
	 * Progress is hidden with INVISIBLE rather than GONE, so the layout around it keeps its size
	 * between the two states.
	 */
	public PhotoUtils.PhotoStubLoader mPhotoStubLoader = new PhotoUtils.PhotoStubLoader() {
		@Override
		public void showProgress() {
			mPageProgress.setVisibility(View.VISIBLE);
		}

		@Override
		public void showContent() {
			mPageProgress.setVisibility(View.INVISIBLE);
		}
	};

	public View.OnClickListener mRetryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The retry listener can fire from an error dialog after the mediator is gone, so the
			// null check turns that case into a no-op.
			if (mMediator != null) {
				mMediator.restartOnNetworkError();
			}
		}
	};

	//region LifeCycle

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the profile id and hit place code that createMediator
		// hands to the mediator are filled before the base class proceeds.
		readArguments(savedInstanceState);
		super.onCreate(savedInstanceState);
		setRetainInstance(false);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root layout from getRootLayout must have a CoordinatorLayout at its top, or this
		// cast throws.
		mRootView = (CoordinatorLayout) super.onCreateView(inflater, container, savedInstanceState);
		initResources();
		// initViews must run before initToolbar: initPager creates mPageTransformer, and
		// initToolbar calls setCollapsingTitleContainer on it.
		initViews();
		initToolbar();

		// Restores the upload helper from the state written by its toBundle call in
		// onSaveInstanceState, so an upload started before recreation can still get its result.
		if (savedInstanceState != null) {
			mPhotoUploadHelper = PhotoUploadHelper.fromBundle(getActivity(), savedInstanceState);
		} else {
			mPhotoUploadHelper = new PhotoUploadHelper(getActivity());
		}

		return mRootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The status bar tint is applied at most once per view because of mStatusBarTinted. The
		// pending snackbar and redirected photo are also one-shot, since both clear their state
		// when used.
		tintStatusBar();
		showPendingSnackbar();
		openRedirectedPhoto();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The keys mirror those in readArguments. Saving the album id through getCurrentAlbumId
		// lets the restored fragment come back to the album last shown.
		outState.putInt(EXTRA_ANKETA_ID, mProfileId);
		outState.putInt("EXTRA_HIT_PLACE_CODE", mHitPlaceCode);
		outState.putLong(EXTRA_CURRENT_ALBUM_ID, getCurrentAlbumId());
		outState.putParcelable(EXTRA_REDIRECTION, mRedirection);
		outState.putInt("EXTRA_HIT_PLACE_CODE", mHitPlaceCode);
		outState.putInt(BUNDLE_CURRENT_PHOTO_POSITION, mCurrentPhotoPosition);
		// mPhotoUploadHelper is assigned in onCreateView, so this call expects the view to have
		// been created at least once.
		mPhotoUploadHelper.toBundle(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// Removes the pager listeners, which refer back to this fragment, before it is destroyed.
		// The null check covers a fragment whose view was never created.
		if (mPager != null) {
			mPager.clearOnPageChangeListeners();
		}
		super.onDestroy();
	}

	public final void tintStatusBar() {
		if (!mStatusBarTinted) {
			mStatusBarTinted = true;
			int color = getResources().getColor(R.color.semitransparent);
			// Tints the activity's status bar with the semitransparent colour, so the header image
			// shows through behind it.
			SystemBarTintManager bar = new SystemBarTintManager(getActivity());
			bar.setStatusBarTintEnabled(true);
			bar.setStatusBarTintColor(color);
		}
	}

	public final void readArguments(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// On recreation every value comes from the saved state instead of the arguments, so
			// changes made while the fragment was alive win over the original arguments.
			mProfileId = savedInstanceState.getInt(EXTRA_ANKETA_ID, 0);
			mHitPlaceCode = savedInstanceState.getInt("EXTRA_HIT_PLACE_CODE");
			mCurrentAlbumId = savedInstanceState.getLong(EXTRA_CURRENT_ALBUM_ID);
			mRedirection = savedInstanceState.getParcelable(EXTRA_REDIRECTION);
			mCurrentPhotoPosition = savedInstanceState.getInt(BUNDLE_CURRENT_PHOTO_POSITION);
		} else {
			// getArguments is used without a null check, so a fragment created for the first time
			// must have been given arguments, as newInstance does.
			Bundle args = getArguments();
			mProfileId = args.getInt(EXTRA_ANKETA_ID, 0);
			mHitPlaceCode = args.getInt("EXTRA_HIT_PLACE_CODE", 0);
			// The album id is never taken from the arguments. A new fragment always starts with
			// -2.
			mCurrentAlbumId = -2;
			mRedirection = args.getParcelable(EXTRA_REDIRECTION);
			mCurrentPhotoPosition = args.getInt(BUNDLE_CURRENT_PHOTO_POSITION, 0);
		}
	}

	public final void initResources() {
		Resources res = getResources();
		// Both colours are resolved from theme attributes, so they follow the current theme and
		// not a fixed colour resource.
		mExtraBgColor = MambaUiUtils.getAttributeColor(getActivity(), R.attr.refProfileAlbumExtraBgColor);
		mActivatedColor = MambaUiUtils.getAttributeColor(getActivity(), R.attr.refControlActivatedColor);
		mSnackbarHeight = res.getDimensionPixelSize(R.dimen.support_snackbar_height);
		mStatusBarTinted = false;
	}

	@Override
	public void initToolbar() {
		super.initToolbar();
		mToolbar = (Toolbar) mRootView.findViewById(com.wamba.client.R.id.toolbar);
		// A colour of 0 is fully transparent, which lets the collapsing header show through the
		// toolbar.
		mToolbar.setBackgroundColor(0);

		// The mediator itself handles navigation clicks, so it must implement
		// View.OnClickListener.
		mToolbar.setNavigationOnClickListener(mMediator);

		// indicators
		mOnlineIndicator = mIndicatorContainer.findViewById(R.id.online_indicator);
		mCollapsingOnlineIndicator = mCollapsingIndicatorContainer.findViewById(R.id.online_indicator);
		mVipIndicator = (ImageView) mIndicatorContainer.findViewById(R.id.vip_indicator);
		mCollapsingVipIndicator = (ImageView) mCollapsingIndicatorContainer.findViewById(R.id.vip_indicator);
		mVerifiedIndicator = mIndicatorContainer.findViewById(R.id.photo_verified_indicator);
		mCollapsingVerifiedIndicator = mCollapsingIndicatorContainer.findViewById(R.id.photo_verified_indicator);
		mPageTransformer.setCollapsingTitleContainer(mCollapsingTitleContainer);

		// The edit button is wired up but starts disabled. applyProfile enables it once the
		// profile data has been applied.
		if (mMediator.isSelfProfile()) {
			mEditButton = (ImageButton) mCollapsingIndicatorContainer.findViewById(R.id.edit_button);
			mEditButton.setVisibility(View.VISIBLE);
			mEditButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mMediator.editPersonalData();
				}
			});
			mEditButton.setEnabled(false);
		}

		mVerifiedIndicator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMediator.onVerificationViewRequest();
			}
		});
		mCollapsingVerifiedIndicator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMediator.onVerificationViewRequest();
			}
		});

		// The VIP icon in both containers is tinted with the same header colour.
		int color = getResources().getColor(R.color.MessageVipHeader);
		ThemeUtility.themeImageView(mVipIndicator, color, R.drawable.ic_vipstat);
		ThemeUtility.themeImageView(mCollapsingVipIndicator, color, R.drawable.ic_vipstat);

		updateTitleMinHeight();

		// show the toolbar menu immediately
		showToolbarMenu();
	}

	public final void updateTitleMinHeight() {
		if (mCollapsingTitleContainer != null) {
			// getDimension returns a float, and the cast drops any fractional pixel.
			int height = (int) getResources().getDimension(R.dimen.profile_action_bar_size_large_title);
			mCollapsingTitleContainer.setMinimumHeight(height);
		}
	}

	public final void initViews() {
		initPager();
		initBlocksContainer();
		initComplainButton();
		// The floating action menu exists only for other people's profiles. For an own profile
		// mFabMenu stays null.
		if (!mMediator.isSelfProfile()) {
			initFabMenu();
		}
	}

	public final void initComplainButton() {
		// For an own profile mComplainButton stays null, which is why changeComplaintButtonState
		// checks for null.
		if (!mMediator.isSelfProfile()) {
			mComplainButton = (Button) mRootView.findViewById(R.id.complain_button);
			mComplainButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mMediator.loadComplaintCauses();
				}
			});
		}
	}

	public final void initBlocksContainer() {
		mBlocksContainer = (ViewGroup) mRootView.findViewById(R.id.profile_blocks_container);
	}

	public final void initPager() {
		mPagerBgImage = (ImageView) mRootView.findViewById(R.id.pager_bg_image);
		mAlbumsBackground = mRootView.findViewById(R.id.pager_albums_background);
		mPagerOverlay = mRootView.findViewById(R.id.pager_overlay);
		mPageProgress = mRootView.findViewById(com.wamba.client.R.id.page_progress);
		mPager = (ViewPagerCustomDuration) mRootView.findViewById(R.id.pager);
		// Keeps three pages on each side of the current one alive, so short swipes through an
		// album do not recreate page fragments.
		mPager.setOffscreenPageLimit(3);
		mPager.setAnimation(null);
		// Clears any earlier listeners before adding this one, so a recreated view does not end up
		// with duplicate page handlers.
		mPager.clearOnPageChangeListeners();
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				LogHelper.v(TAG, "Pager scrolled to position: " + position);
				// The page type comes from the adapter by position. The greeting page hides the
				// descriptive content, and every other type shows it.
				mPageType = mAlbumAdapter.getPageTypeByPosition(position);
				if (mPageType != AlbumPagerAdapter.PAGE_TYPE_GREETING) {
					showDescriptiveContent();
				} else {
					hideDescriptiveContent();
				}
			}
		});

		// The child fragment manager makes the album pages fragments owned by this fragment, so
		// their lifecycle follows its own.
		FragmentManager fm = getChildFragmentManager();
		mAlbumAdapter = new AlbumPagerAdapter(fm, mMediator.isSelfProfile());
		mPageTransformer = new AlbumPageTransformer(mPagerBgImage, mPagerOverlay);
		mPager.setAdapter(mAlbumAdapter);
		// false keeps the normal drawing order of pages while the transformer animates them.
		mPager.setPageTransformer(false, mPageTransformer);
	}

	public void initFabMenu() {
		mFabMenu = (FloatingActionMenu) mRootView.findViewById(R.id.fab_menu);
		mFabMenu.setVisibility(View.VISIBLE);
		// Touching outside closes the menu. Together with mFabMenuButtonClicked, this is how
		// outside closes are told apart from button closes.
		mFabMenu.setClosedOnTouchOutside(true);
		mFabMenu.setIconAnimated(false);
		// Disabled until applyProfile, so the menu cannot act before the profile is known.
		mFabMenu.setEnabled(false); // enabled once the profile is applied

		mFabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
			@Override
			public void onMenuToggle(boolean opened) {
				// closed on touch outside
				if (!opened && !mFabMenuButtonClicked) {
					AnalyticManager.sendScreenOtherProfileButtonEvent("fab_none");
				}
				mFabMenuButtonClicked = false;
			}
		});

		mFabMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFabMenuButtonClicked = true;
				// The open state is checked after toggling, so the mediator is told only when this
				// click opened the menu.
				mFabMenu.toggle(mFabMenu.isAnimated());
				if (mFabMenu.isOpened()) {
					mMediator.onFabMenuOpened();
				}
			}
		});

		FloatingActionButton gift = (FloatingActionButton) mRootView.findViewById(R.id.fab_gift);
		gift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMediator.onGiftFabClick();
			}
		});

		FloatingActionButton favorite = (FloatingActionButton) mRootView.findViewById(R.id.fab_favorite);
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMediator.toggleFavorite();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The upload helper is given every result first, whatever the request code. The switch
		// below also runs when the result is not Activity.RESULT_OK; that case is only
		// logged.
		if (mPhotoUploadHelper.onActivityResult(requestCode, resultCode, data)) {
			AnalyticManager.sendPhotoUploadEvent("PhotoUpload_Complete", "profile");
		}

		if (resultCode != Activity.RESULT_OK) {
			LogHelper.i(TAG, "Result is not OK from Activity with request code: " + requestCode);
		}

		// Each listed request code is handled whatever the result code. Any other request code
		// does nothing here.
		switch (requestCode) {
			case Constants.Activity.NEW_GIFT_ACTIVITY: {
				// Each request code calls VoteTrigger with its own fixed arguments.
				VoteTrigger.trigger(getActivity(), 6);
			}
			break;

			case Constants.Activity.CHAT_ACTIVITY: {
				VoteTrigger.trigger(getActivity(), 8, 3);
			}
			break;

			case PhotoViewActivity.REQUEST_CODE: {
				// The photo viewer can ask to go on to the albums by returning the boolean extra
				// "to_albums". With no data, or with the extra false, nothing happens.
				if (data != null && data.getBooleanExtra("to_albums", false)) {
					mMediator.openPhotoAlbums();
				}
			}
			break;
		}
	}

	//endregion

	public final void showPendingSnackbar() {
		// The flag is cleared before the snackbar is built, so a later resume does not show the
		// same text again.
		if (mHasPendingSnackbar) {
			mHasPendingSnackbar = false;
			Snackbar bar = MambaUiUtils.createSnackBar(mRootView, mPendingSnackbarText);
			bar.show();
		}
	}

	@Override
	public void onAppear(Snackbar snackbar) {
		// The negative translation lifts the menu by the snackbar height, so the snackbar does not
		// cover it. onDisappear moves it back to 0.
		float offset = -mSnackbarHeight;
		ViewCompat.animate(mFabMenu).translationY(offset);
	}

	@Override
	public void onDisappear(Snackbar snackbar) {
		ViewCompat.animate(mFabMenu).translationY(0);
	}

	public final void openRedirectedPhoto() {
		// Only redirection type 1 opens the photo viewer, using the redirection's photo id.
		// Clearing mRedirection afterwards stops the viewer from opening again on the next resume.
		if (mRedirection != null && mRedirection.getRedirectionType() == 1) {
			startActivity(PhotoViewActivity.getIntent(getActivity(), mProfileId, 1L, mRedirection.getPhotoId()));
			mRedirection = null;
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// The base class gets the title first. The custom title view is preferred when present,
		// and the toolbar's own title is the fallback.
		super.setTitle(title);
		if (mToolbar != null) {
			if (mTitleView != null) {
				mTitleView.setText(title);
			} else {
				mToolbar.setTitle(title);
			}
		}
	}

	public final void showToolbarMenu() {
		// The menu is cleared on every show, and a menu is inflated only for an own profile. For
		// other profiles the shown state leaves an empty menu with the click listener attached.
		if (!mIsMenuShown) {
			LogHelper.v(TAG, "Show toolbar menu");
			mIsMenuShown = true;
			mToolbar.getMenu().clear();
			mToolbar.setOnMenuItemClickListener(mMenuItemClickListener);
			if (mMediator.isSelfProfile()) {
				mToolbar.inflateMenu(R.menu.menu_profile_self);
			}
		}
	}

	public final void hideToolbarMenu() {
		if (mIsMenuShown) {
			LogHelper.v(TAG, "Hide toolbar menu");
			mIsMenuShown = false;
			mToolbar.getMenu().clear();
		}
	}

	@Override
	public void changeCollapsingState(int state) {
		// On a greeting page the collapsing state is stored directly and not passed to the base
		// class. Expanded hides the descriptive content, and any other state shows it.
		if (mPageType == AlbumPagerAdapter.PAGE_TYPE_GREETING) {
			mCollapsingState = state;
			if (state == COLLAPSING_STATE_EXPANDED) {
				hideDescriptiveContent();
			} else {
				showDescriptiveContent();
			}
		} else {
			super.changeCollapsingState(state);
		}

		// The collapsed state hides the toolbar menu and the expanded state shows it. Any other
		// state leaves the menu as it is.
		switch (state) {
			case COLLAPSING_STATE_COLLAPSED:
				hideToolbarMenu();
				break;

			case COLLAPSING_STATE_EXPANDED:
				showToolbarMenu();
				break;
		}
	}

	//region Interface design

	public void updateOnline(boolean isOnline) {
		LogHelper.v(TAG, "Update online: " + (isOnline ? "true" : "false"));
		// Every update makes both online indicators visible. Only setOnlineVisible(false) hides
		// them again.
		setOnlineVisible(true);
		if (isOnline) {
			mOnlineIndicator.setBackgroundResource(R.drawable.online_status_shape);
			mCollapsingOnlineIndicator.setBackgroundResource(R.drawable.online_status_shape);
		} else {
			mOnlineIndicator.setBackgroundResource(R.drawable.offline_status_shape);
			mCollapsingOnlineIndicator.setBackgroundResource(R.drawable.offline_status_shape);
		}
	}

	public void setOnlineVisible(boolean isVisible) {
		mOnlineIndicator.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		mCollapsingOnlineIndicator.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public void changeComplaintButtonState(boolean access) {
		// Enabling also shows the button, and disabling removes it from the layout.
		if (mComplainButton != null) {
			mComplainButton.setEnabled(access);
			mComplainButton.setVisibility(access ? View.VISIBLE : View.GONE);
		}
	}

	public void updateVip(boolean isVip) {
		LogHelper.v(TAG, "Update vip: " + (isVip ? "true" : "false"));
		// The background shape is set only when the indicators become visible. Hiding just changes
		// visibility.
		if (isVip) {
			mVipIndicator.setVisibility(View.VISIBLE);
			mCollapsingVipIndicator.setVisibility(View.VISIBLE);
			mVipIndicator.setBackgroundResource(R.drawable.vip_status_shape);
			mCollapsingVipIndicator.setBackgroundResource(R.drawable.vip_status_shape);
		} else {
			mVipIndicator.setVisibility(View.GONE);
			mCollapsingVipIndicator.setVisibility(View.GONE);
		}
	}

	public void updateVerificationIndicator(boolean isVio) {
		// Both verification indicators always share one visibility.
		int vis = isVio ? View.VISIBLE : View.GONE;
		mVerifiedIndicator.setVisibility(vis);
		mCollapsingVerifiedIndicator.setVisibility(vis);
	}

	public void updateDescription(String body) {
		LogHelper.v(TAG, "Update description: " + body);
		setDescription(body);
	}

	public void requestToWrapLargeTitle() {
		if (mCollapsingTextView != null && mCollapsingTitleContainer != null) {
			// The line count is known only after layout, so the check is posted to the view's
			// message queue. A title of two or more lines gets the larger minimum height.
			mCollapsingTextView.post(new Runnable() {
				@Override
				public void run() {
					if (mCollapsingTextView.getLineCount() >= 2) {
						updateTitleMinHeight();
					}
				}
			});
		}
	}

	public void updateTitle(String newTitle) {
		LogHelper.v(TAG, "Update title: " + newTitle);
		setTitle(newTitle);
	}

	public void updateTitleSubline(String text) {
		LogHelper.v(TAG, "Update title subline: " + text);
		// Switches the base class into subline mode before the subline text is made visible.
		setUseSublineTitle(true);
		mCollapsingTextSublineView.setVisibility(View.VISIBLE);
		mCollapsingTextSublineView.setText(text);
	}

	public void hideTitleSubline() {
		setUseSublineTitle(false);
		mCollapsingTextSublineView.setVisibility(View.GONE);
	}

	public void updateInfoBlock(@NonNull InfoBlock infoBlock) {
		infoBlock.setColorActivated(getActivatedColor());
		// An invisible block replaces whatever was stored for its id with null. Example: block 3
		// is put while visible, then put again while invisible; key 3 now maps to null, and the
		// next render leaves it out.
		mInfoBlocks.put(infoBlock.getId(), !infoBlock.isVisible() ? null : infoBlock);
		renderInfoBlocks();
	}

	public void updateInfoBlocks(@NonNull List<InfoBlock> list) {
		for (InfoBlock item : list) {
			item.setColorActivated(getActivatedColor());
			mInfoBlocks.put(item.getId(), !item.isVisible() ? null : item);
		}
		renderInfoBlocks();
	}

	public final void renderInfoBlocks() {
		// The container is rebuilt from scratch on each update, so removed or hidden blocks
		// disappear and the order always follows the ids.
		mBlocksContainer.removeAllViews();
		for (int i = 0; i < mInfoBlocks.size(); i++) {
			InfoBlock item = mInfoBlocks.get(mInfoBlocks.keyAt(i));
			if (item != null) {
				item.inflate(mBlocksContainer);
			}
		}
	}

	public void updateGreeting(@Nullable String greeting, @Nullable String error, boolean isHide) {
		LogHelper.v(TAG, "Update greeting: " + greeting + ", rejected: " + (isHide ? "true" : "false") + ", with error: " + error);
		mAlbumAdapter.setGreeting(greeting, error, isHide);
		// The transformer is told whether the adapter now holds a greeting page, after the adapter
		// has taken the new greeting.
		mPageTransformer.setHasGreeting(mAlbumAdapter.hasGreeting());
	}

	public void onLoading() {
		showLoading();
	}

	public void onError() {
		DialogUtility.showErrorDialog(getActivity(), mRetryClickListener);
	}

	public void onIdle() {
		showPhotoStubContent();
	}

	public final void showLoading() {
		// While loading, the header shows a solid extra background colour under the progress
		// indicator.
		mPagerBgImage.setImageDrawable(new ColorDrawable(mExtraBgColor));
		mPhotoStubLoader.showProgress();
	}

	public final void showPhotoStubContent() {
		mPhotoStubLoader.showContent();
	}

	public void showEmptyAlbums() {
		// An own profile with no photos shows the person placeholder. Other profiles show the
		// albums background. Both cases then switch the adapter to a stub photo.
		if (mMediator.isSelfProfile()) {
			showOfflineProfile();
		} else {
			mAlbumsBackground.setVisibility(View.VISIBLE);
		}
		mAlbumAdapter.clearPhotos();
		mAlbumAdapter.useStubPhoto(true);
	}

	public void updatePhotoAlbum(@NonNull List<IPhoto> album) {
		LogHelper.v(TAG, "Update photo album: " + album.size());
		mAlbumsBackground.setVisibility(View.GONE);

		// The first pair holds the photo shown in the header and its position in the album. That
		// position becomes the adapter's main photo position.
		List<Pair<Integer, IPhoto>> photos = PhotoUtils.regroupDefaultFirst(album, mCurrentPhotoPosition);
		Pair<Integer, IPhoto> pair = photos.get(0);

		mAlbumAdapter.useStubPhoto(false);
		// The cast means the first photo must be a v5 Photo, or this throws.
		showPhoto((Photo) pair.second);
		mAlbumAdapter.setMainPhotoPosition(pair.first);
		mAlbumAdapter.setPhotos(photos);
	}

	public final void showPhoto(@NonNull Photo mainPhoto) {
		PhotoUtils.showPhoto(getActivity(), mainPhoto, mPagerBgImage, 2, mPhotoStubLoader);
	}

	public void setPagerItem(int item) {
		// Jumps straight to the page, with no scroll animation.
		mPager.setCurrentItem(item, false);
	}

	public void showInvitationPromo(String availableGift) {
		// Does nothing unless a card adapter has been set.
		if (mCardAdapter != null) {
			mCardAdapter.setInvitationAvailable(true);
			mCardAdapter.notifyDataSetChanged();
		}
	}

	public void refreshPages() {
		LogHelper.v(TAG, "Pages count: " + mAlbumAdapter.getCount());
		mAlbumAdapter.notifyDataSetChanged();
	}

	public void applyProfile() {
		// Own profiles enable the edit button. Other profiles enable the floating action menu,
		// which initFabMenu left disabled.
		if (mMediator.isSelfProfile()) {
			if (mEditButton != null) mEditButton.setEnabled(true);
		} else {
			mFabMenu.setEnabled(true);
		}

		// save profile data
		mProfile = mMediator.getProfileModel();
		// Name and age are stored in settings only when the applied profile is the user's own.
		// applyUpdates saves them.
		if (mProfile != null && ProfileUtils.isSelfProfile(mProfile.getId())) {
			SettingsManager settings = MambaApplication.getSettings();
			settings.setCurrentUsername(mProfile.getName());
			settings.setCurrentUserAge(mProfile.getAge());
			settings.applyUpdates();
		}

		// handle a pending redirection once the profile is applied
		if (mRedirection != null) {
			// A pending redirection opens the photo editor or the personal data editor. After the
			// switch the redirection is cleared whatever its type.
			switch (mRedirection.getRedirectionType()) {
				case RedirectionEssence.REDIRECTION_PROFILE_UPLOAD_PHOTO:
					mMediator.editPhotos();
					break;

				case RedirectionEssence.REDIRECTION_PROFILE_EDIT:
					mMediator.editPersonalData();
					break;
			}
			mRedirection = null;
		}
	}

	public final void showOfflineProfile() {
		mPageProgress.setVisibility(View.INVISIBLE); // hide progress
		Drawable wrapper = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_person_white_180dp));
		// An alpha of 127 out of 255 is about half opacity.
		wrapper.setAlpha(127); // 50%
		DrawableCompat.setTint(wrapper, getResources().getColor(R.color.ProfileOfflineBright)); // brighter
		// The solid colour goes on the background and the tinted icon on the foreground. CENTER
		// draws the icon at its own size without scaling.
		mPagerBgImage.setBackgroundDrawable(new ColorDrawable(mExtraBgColor));
		mPagerBgImage.setImageDrawable(wrapper);
		mPagerBgImage.setScaleType(ImageView.ScaleType.CENTER);
	}

	public void setInFavorites() {
		// The button is looked up on every call and is not cached in a field.
		FloatingActionButton favorite = (FloatingActionButton) mRootView.findViewById(R.id.fab_favorite);
		favorite.setImageResource(R.drawable.ic_star_border_white_selected_24dp);
		favorite.setLabelText(getString(R.string.action_in_my_favourites));
	}

	public void setNotInFavorites() {
		FloatingActionButton favorite = (FloatingActionButton) mRootView.findViewById(R.id.fab_favorite);
		favorite.setImageResource(R.drawable.ic_star_border_white_24dp);
		favorite.setLabelText(getString(R.string.profile_material_fab_label_favorite));
	}

	public void scrollToStartPage() {
		mAlbumAdapter.notifyDataSetChanged(); // for update greeting
		// The duration factor applies only to this one scroll and is reset to 1 afterwards, so
		// later swipes use the normal duration.
		mPager.setScrollDurationFactor(10); // speedup
		// Goes to index 1 when the adapter has a greeting, and to index 0 otherwise.
		mPager.setCurrentItem(mAlbumAdapter.hasGreeting() ? 1 : 0, true);
		mPager.setScrollDurationFactor(1);
	}

	public void resetPagerPosition() {
		setPagerItem(mAlbumAdapter.hasGreeting() ? 1 : 0);
		// Also clears any horizontal offset left on the background image.
		mPagerBgImage.setTranslationX(0f);
	}

	//endregion


	//region Interface communication

	@Override
	public int getActualProfileId() {
		// Asks the mediator for the id instead of returning mProfileId.
		return mMediator.getProfileId();
	}

	public void setCurrentAlbumId(long id) {
		mCurrentAlbumId = id;
	}

	@Override
	public long getCurrentAlbumId() {
		return mCurrentAlbumId;
	}

	@Override
	public boolean couldBeNotified() {
		// True only once initFabMenu has run, which happens only for other people's profiles.
		return mFabMenu != null;
	}

	@Override
	public PhotoUploadHelper getPhotoUploadHelper() {
		return mPhotoUploadHelper;
	}

	public void setHasExtraAlbums(boolean has) {
		mAlbumAdapter.setHasExtraAlbums(has);
	}

	public void closeFragment() {
		getActivity().finish();
	}

	/**
	 * The mediator serves as the album opener and, below, as the photo opener.
	 */
	public PhotoAlbumsOpener getPhotoAlbumsOpener() {
		return mMediator;
	}

	@Override
	public void openPhotoAlbums() {
		mMediator.openPhotoAlbums();
	}

	public PhotoOpener getPhotoOpener() {
		return mMediator;
	}

	@Override
	public View.OnClickListener getPhotoStubClickListener() {
		return mMediator.getMainPhotoClickListener();
	}

	@Override
	public void openPhoto(long albumId, int position) {
		mMediator.openPhoto(albumId, position);
	}

	//endregion


	@Override
	@Nullable
	public Toolbar getToolbar() {
		return mToolbar;
	}

	@Override
	public int getRootLayout() {
		return R.layout.profile_activity;
	}

	@ColorInt
	public int getActivatedColor() {
		return mActivatedColor;
	}

	@Override
	public ProfileFragmentMediator createMediator() {
		// Uses the fields that readArguments filled in onCreate.
		return new ProfileFragmentMediator(mProfileId, mHitPlaceCode);
	}
}
