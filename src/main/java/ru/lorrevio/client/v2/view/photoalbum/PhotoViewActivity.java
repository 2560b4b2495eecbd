/*
 * Full-screen photo viewer that pages through one profile's album, or through a photo list passed
 * in by the caller, with a comments drawer under the photos. The static getIntent overloads pack
 * profile, album, position and parent-screen extras. createMediator reads them back into fields
 * and builds the PhotoViewActivityMediator, and onCreate then builds the pager, drawer and toolbar
 * in a fixed order, relying on mMediator being available once the base onCreate returns. The
 * mediator drives the screen through public callbacks such as setPhotos, showComments and
 * switchToNormalMode. Page changes, retry, menu taps, drawer opening and comment sending are
 * forwarded back to it. resultCode is kept in step with setResult and is saved across recreation
 * together with the current photo position.
 */
package ru.lorrevio.client.v2.view.photoalbum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.NewCommentsState;
import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.model.api.IComment;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.v5.Album;
import ru.lorrevio.client.ui.widget.SlidingDrawer;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.profile.ProfileUtils;
import ru.lorrevio.client.v2.view.profile.album.AlbumExhibitor;
import ru.lorrevio.client.v2.view.profile.edit.ProfileEditActivity;
import ru.lorrevio.client.v2.view.support.content.ContentActivity;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;
import ru.lorrevio.client.v2.view.support.conversation.CommentsAdapter;
import ru.lorrevio.client.v2.view.support.utility.PhotoUtils;

public class PhotoViewActivity extends BaseActivity<PhotoViewActivityMediator> implements AlbumExhibitor, PhotoUploader {
    public static final String TAG = "PhotoViewActivity";

    /**
     * Lint checks that parentComponent and the matching getIntent argument only take the three
     * constants below; SOURCE retention keeps the annotation out of the compiled class.
     */
    @IntDef({PARENT_COMPONENT_OTHER, PARENT_COMPONENT_ALBUMS, PARENT_COMPONENT_SELF_PROFILE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ParentComponent {}
    /**
     * Default parent: on back, handleBackNavigation opens the photos content screen for the
     * profile instead of just returning.
     */
    public static final int PARENT_COMPONENT_OTHER = 0;
    public static final int PARENT_COMPONENT_ALBUMS = 1;
    /**
     * Back from the self-profile parent opens profile editing and also finishes with the stored
     * result.
     */
    public static final int PARENT_COMPONENT_SELF_PROFILE = 2;
    // RESULTS
    public static final int REQUEST_CODE = 10007;
    public static final String RESULT_SHOULD_NAVIGATE_TO_ALBUMS = "to_albums";
    // EXTRAS
    public static final String EXTRA_PROFILE_ID = PhotoViewActivity.class.getSimpleName() + "_anketa_id";
    /**
     * Every extra key is prefixed with the class's simple name, e.g. "PhotoViewActivity_album_id",
     * so keys cannot clash with extras from other screens.
     */
    public static final String EXTRA_ALBUM_ID = PhotoViewActivity.class.getSimpleName() + "_album_id"; // long
    /**
     * Only set by the album-and-photo getIntent overload; createMediator reads -3 when it is
     * absent and passes that to the mediator unchanged.
     */
    public static final String EXTRA_PHOTO_ID = PhotoViewActivity.class.getSimpleName() + "_photo_id"; // long
    public static final String EXTRA_ALBUM_NAME = PhotoViewActivity.class.getSimpleName() + "_album_name";
    public static final String EXTRA_IS_ALBUM_DEFAULT = PhotoViewActivity.class.getSimpleName() + "_is_album_default";
    public static final String EXTRA_INITIAL_PHOTO_POSITION = PhotoViewActivity.class.getSimpleName() + "_initial_photo_position";
    public static final String EXTRA_PARENT_COMPONENT = PhotoViewActivity.class.getSimpleName() + "_parent_component";
    /**
     * When true, the photos come from EXTRA_PARCELABLE_PHOTOS rather than being loaded by album,
     * and inflateToolbarMenu adds no menu at all.
     */
    public static final String EXTRA_USE_PREDEFINED_PHOTOS = PhotoViewActivity.class.getSimpleName() + "_use_predefined_photos";
    public static final String EXTRA_PARCELABLE_PHOTOS = PhotoViewActivity.class.getSimpleName() + "_parcelable_photos";
    /**
     * Read with a default of true, so every launch path except the photo-list overload allows
     * comments.
     */
    public static final String EXTRA_COMMENTS_ALLOWED = PhotoViewActivity.class.getSimpleName() + "_comments_allowed";
    // fields
    public int profileId = -1;
    /**
     * Same -2 value createMediator uses when EXTRA_ALBUM_ID is missing, as it is for photo-list
     * launches.
     */
    public long albumId = -2;
    public ViewPager pager;
    public boolean isAlbumDefault;
    public PhotoPagerAdapter photoPagerAdapter;
    public PhotoUploadHelper photoUploadHelper;
    public View photoVerifiedIndicator;
    public @ParentComponent int parentComponent = PARENT_COMPONENT_OTHER;
    /**
     * Mirror of the last code given to setResultCode; it is saved in onSaveInstanceState because
     * setResult itself does not survive recreation.
     */
    public int resultCode;
    // pager
    public View pageError;
    public View pageProgress;
    // sliding drawer
    public SlidingDrawer commentsDrawer;
    public TextView commentsCounter;
    public ImageView emptyListIcon;
    public TextView emptyListText;
    public Button showReasonButton;
    public ViewGroup commentsEmptyView;
    public ViewGroup commentsEmptyStub;
    public TextView selfCommentView;
    public TextView albumTitleView;
    public ListView commentsList;
    public View sendButton;
    public EditText commentInput;
    public CommentsAdapter commentsAdapter;
    // const values
    public String pageTitleFormat;
    public String commentsTitle;
    public String albumName;
    /**
     * Page to open first; the mediator receives it in its constructor, and after recreation
     * setCurrentPhotoPosition overrides it.
     */
    public int initialPhotoPosition = 0;
    public boolean usePredefinedPhotos;
    public boolean commentsAllowed;

    /**
     * Uses a synthetic album with id 1 and the "all" visibility label as its name, opening at
     * position 0 with parent OTHER.
     */
    public static Intent getIntent(Context context, int profileId) {
        return PhotoViewActivity
                .getIntent(context, profileId, new Album(1L, context.getResources().getString(R.string.album_visibility_all)));
    }

    public static Intent getIntent(Context context, int profileId, int initialPosition) {
        return PhotoViewActivity
                .getIntent(context, profileId, new Album(1L, context.getResources().getString(R.string.album_visibility_all)), initialPosition);
    }

    /**
     * Opens at a specific photo. Position 0 and parent OTHER are passed explicitly; the photo id
     * reaches the mediator through setPendingPhotoId.
     */
    public static Intent getIntent(Context context, int profileId, long albumId, long photoId) {
        // Builds a synthetic Album from the given id with the generic albums label as its name.
        // Position 0 is fixed, and the mediator is expected to move to the photo id.
        Intent intent = PhotoViewActivity.getIntent(context, profileId, new Album(albumId, context
                .getResources()
                .getString(R.string.photo_albums)), 0, PARENT_COMPONENT_OTHER);
        intent.putExtra(EXTRA_PHOTO_ID, photoId);
        return intent;
    }

    public static Intent getIntent(Context context, int profileId, @NonNull IAlbum album) {
        return PhotoViewActivity.getIntent(context, profileId, album, 0);
    }

    public static Intent getIntent(Context context, int profileId, @NonNull IAlbum album, int initialPosition) {
        return PhotoViewActivity.getIntent(context, profileId, album, initialPosition, PARENT_COMPONENT_OTHER);
    }

    /**
     * Does not set EXTRA_USE_PREDEFINED_PHOTOS or EXTRA_COMMENTS_ALLOWED, so the activity reads
     * them as false and true.
     */
    public static Intent getIntent(Context context, int profileId, @NonNull IAlbum album, int initialPosition, @ParentComponent int parentComponent) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(EXTRA_PROFILE_ID, profileId);
        intent.putExtra(EXTRA_ALBUM_ID, album.getId());
        intent.putExtra(EXTRA_ALBUM_NAME, album.getName());
        intent.putExtra(EXTRA_IS_ALBUM_DEFAULT, album.isDefault());
        intent.putExtra(EXTRA_INITIAL_PHOTO_POSITION, initialPosition);
        intent.putExtra(EXTRA_PARENT_COMPONENT, parentComponent);
        return intent;
    }

    /**
     * Sets no album extras, so the activity sees albumId -2, a null albumName and isAlbumDefault
     * false. The photos travel in the intent instead.
     */
    public static Intent getIntent(Context context, int profileId, List<IPhoto> photos, int initialPosition, boolean commentsAllowed) {
        // The raw ArrayList lets IPhoto items go into putParcelableArrayListExtra without a
        // compile-time Parcelable check. Each element must be a Parcelable implementation, and
        // createMediator casts them back.
        ArrayList photoList = new ArrayList();
        Iterator<IPhoto> iterator = photos.iterator();
        while (iterator.hasNext()) {
            photoList.add(iterator.next());
        }
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(EXTRA_PROFILE_ID, profileId);
        intent.putExtra(EXTRA_USE_PREDEFINED_PHOTOS, true);
        intent.putParcelableArrayListExtra(EXTRA_PARCELABLE_PHOTOS, photoList);
        intent.putExtra(EXTRA_INITIAL_PHOTO_POSITION, initialPosition);
        intent.putExtra(EXTRA_COMMENTS_ALLOWED, commentsAllowed);
        return intent;
    }

    /**
     * A null comment is ignored entirely, so the state is not applied to the empty view either.
     */
    public void addComment(@Nullable IComment comment, @Nullable NewCommentsState state) {
        if (comment != null) {
            this.commentsList.setVisibility(View.VISIBLE);
            this.commentsAdapter.addItem(comment);
            this.updateCommentsEmptyView(false, state);
        }
    }

    public void clearCommentInput() {
        this.commentInput.setText("");
    }

    /**
     * Returned untrimmed. Only the send button's enabled state looks at the trimmed text.
     */
    public String getCommentText() {
        return this.commentInput.getText().toString();
    }

    /**
     * Finishes with RESULT_OK, ignoring the stored resultCode.
     */
    public void close() {
        this.setResult(RESULT_OK);
        this.finish();
    }

    public CommentsAdapter getCommentsAdapter() {
        return this.commentsAdapter;
    }

    public PhotoPagerAdapter getPhotoPagerAdapter() {
        return this.photoPagerAdapter;
    }

    /**
     * Chooses where back leads from parentComponent, which readIntentExtras sets.
     */
    public void handleBackNavigation() {
        switch (this.parentComponent) {
            case PARENT_COMPONENT_OTHER: {
                String title = this.getResources().getString(R.string.app_menu_photos);
                Bundle bundle = new Bundle();
                bundle.putInt("content_bundle_key_profileId", this.profileId);
                // 2001 is passed both inside the ContentActivity intent and as the request code.
                // This activity finishes right after, so it will not receive that result.
                int requestCode = 2001;
                this.startActivityForResult(ContentActivity.getIntent(this, title, requestCode, bundle), requestCode);
                this.finish();
                break;
            }
            // No break: after the edit screen is launched, control falls into the ALBUMS/default
            // branch below.
            case PARENT_COMPONENT_SELF_PROFILE: {
                MambaNavigationUtils
                        .openActivityWithSendEvent(this, ProfileEditActivity.getIntent(this, this.profileId, 0), "Screen_Profile_My_Edit");
            }
            // self profile falls through and also finishes with the stored result
            case PARENT_COMPONENT_ALBUMS:
            // ALBUMS and any unexpected value just return resultCode to the caller.
            default: {
                this.setResult(this.resultCode);
                this.finish();
                break;
            }
        }
    }

    /**
     * Clears first so repeated calls do not stack duplicate items. Later show/hide calls in
     * switchTo...Mode expect this menu to exist.
     */
    public final void inflateToolbarMenu() {
        this.mToolbar.getMenu().clear();
        if (this.usePredefinedPhotos) {
            LogHelper.v(PhotoViewActivity.TAG, "When use predefined photos - no menu is available");
        } else {
            this.mToolbar.setOnMenuItemClickListener(this.menuItemClickListener);
            // Self profiles get their own menu resource; the click listener is the same for both.
            if (ProfileUtils.isSelfProfile(this.profileId)) {
                this.mToolbar.inflateMenu(R.menu.menu_photoview_self);
            } else {
                this.mToolbar.inflateMenu(R.menu.menu_photoview);
            }
        }
    }

    /**
     * Needs profileId, albumName and commentsAllowed, which createMediator and the intent have
     * already set. The drawer starts locked and hidden views are looked up once here.
     */
    public final void initCommentsDrawer() {
        this.commentsAdapter = new CommentsAdapter(this, this.profileId);
        this.commentsDrawer = ((SlidingDrawer) this.findViewById(R.id.root_sliding_drawer));
        this.commentsDrawer.setOnDrawerOpenListener(this.drawerOpenListener);
        // Stays locked until the mediator calls unlockDrawer.
        this.commentsDrawer.lock();
        View handle = this.commentsDrawer.getHandle();
        this.commentsCounter = ((TextView) handle.findViewById(R.id.comments_counter));
        this.selfCommentView = ((TextView) handle.findViewById(R.id.self_comment));
        this.albumTitleView = ((TextView) handle.findViewById(R.id.album_title));
        View content = this.commentsDrawer.getContent();
        this.commentsList = ((ListView) content.findViewById(R.id.lv_comments));
        this.sendButton = content.findViewById(R.id.btn_send);
        this.commentInput = ((EditText) content.findViewById(R.id.et_message));
        this.commentsEmptyStub = ((ViewGroup) content.findViewById(R.id.frame_comments_empty_view_stub));
        // Must run after commentsDrawer is assigned, because it looks views up in the drawer's
        // content.
        this.initEmptyCommentsView();
        this.commentsCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoViewActivity.this.commentsDrawer.animateToggle();
            }
        });
        this.albumTitleView.setText(this.albumName);
        this.commentsList.setAdapter(this.commentsAdapter);
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoViewActivity.this.sendComment();
            }
        });
        this.commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                PhotoViewActivity.this.sendComment();
                // Any editor action sends the comment. Returning false leaves the event
                // unconsumed, so the default IME handling still runs.
                return false;
            }
        });
        this.commentInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Trimmed, so input such as "   " keeps the button disabled.
                PhotoViewActivity.this.sendButton.setEnabled(!TextUtils.isEmpty(text.toString().trim()));
            }
        });
        // Starts disabled because the watcher only fires once text changes.
        this.sendButton.setEnabled(false);
        // Caps input at 300 characters; longer pastes are cut to that length.
        this.commentInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
        this.commentsDrawer.setVisibility((this.commentsAllowed ? View.VISIBLE : View.GONE));
    }

    public final void initEmptyCommentsView() {
        this.commentsEmptyView = ((ViewGroup) this.commentsDrawer.getContent().findViewById(R.id.frame_comments_empty_view));
        this.emptyListIcon = ((ImageView) this.commentsEmptyView.findViewById(R.id.iv_empty_list));
        this.emptyListText = ((TextView) this.commentsEmptyView.findViewById(R.id.tv_empty_list));
        this.showReasonButton = ((Button) this.commentsEmptyView.findViewById(R.id.btn_show_reason));
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // The toolbar id comes from a different R class than the layout ids used elsewhere in this
        // activity.
        this.mToolbar = ((Toolbar) this.findViewById(com.wamba.client.R.id.toolbar));
        // Transparent background so the photo shows through under the toolbar.
        this.mToolbar.setBackgroundColor(Color.TRANSPARENT);
        this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Navigation finishes without a new setResult, so the code last passed to
                // setResultCode is what the caller receives.
                PhotoViewActivity.this.finish();
            }
        });
        this.inflateToolbarMenu();
    }

    public final void initView() {
        this.setContentView(R.layout.activity_v2_photoview);
        this.pager = ((ViewPager)this.findViewById(R.id.pager));
        // Keeps 3 pages on each side of the current one alive, so nearby photos are not rebuilt
        // when swiping back and forth.
        this.pager.setOffscreenPageLimit(3);
        this.pager.setAnimation(null);
        this.pager.clearOnPageChangeListeners();
        this.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                // Every selected page, including the jumps from setCurrentItem, is reported to the
                // mediator by position.
                PhotoViewActivity.this.mMediator.showPhotoAt(position);
            }
        });
        this.photoPagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager.setAdapter(this.photoPagerAdapter);
        this.pageProgress = this.findViewById(com.wamba.client.R.id.page_progress);
        this.pageError = this.findViewById(com.wamba.client.R.id.page_error);
        this.pageError.findViewById(com.wamba.client.R.id.error_retry_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Retry asks the mediator to reload from the start; the visible state changes only
                // when it calls showProgress, showPhotos or showError.
                PhotoViewActivity.this.mMediator.startLoading();
            }
        });
        this.photoVerifiedIndicator = this.findViewById(R.id.photo_verified_indicator);
    }

    public final void loadComments() {
        // Loads only while the adapter is empty. Once comments are shown, opening the drawer again
        // does not reload them.
        if (this.commentsAdapter.isEmpty()) {
            this.commentsAdapter.setLoading(true);
            this.mMediator.loadPhotoComments();
        } else {
            this.commentsEmptyStub.setVisibility(View.GONE);
        }
    }

    public final void readIntentExtras() {
        // Format that setPageTitle fills with a 1-based position and the total count.
        this.pageTitleFormat = this.getResources().getString(R.string.simple_from);
        // Absent extra means PARENT_COMPONENT_OTHER.
        this.parentComponent = this.getIntent().getIntExtra(EXTRA_PARENT_COMPONENT, PARENT_COMPONENT_OTHER);
        this.commentsTitle = this.getResources().getString(R.string.comment_photo);
    }

    public final void sendComment() {
        MambaUiUtils.hideSoftKeyboard(this, this.commentInput.getWindowToken());
        this.mMediator.sendComment();
    }

    /**
     * Copies every launch extra into fields, using defaults when one is absent: profile -1, album
     * -2, photo -3, position 0, comments allowed.
     */
    @Override
    public PhotoViewActivityMediator createMediator() {
        Intent intent = this.getIntent();
        this.profileId = intent.getIntExtra(EXTRA_PROFILE_ID, -1);
        this.albumId = intent.getLongExtra(EXTRA_ALBUM_ID, -2);
        this.albumName = intent.getStringExtra(EXTRA_ALBUM_NAME);
        this.isAlbumDefault = intent.getBooleanExtra(EXTRA_IS_ALBUM_DEFAULT, false);
        this.initialPhotoPosition = intent.getIntExtra(EXTRA_INITIAL_PHOTO_POSITION, 0);
        long photoId = intent.getLongExtra(EXTRA_PHOTO_ID, -3);
        this.usePredefinedPhotos = intent.getBooleanExtra(EXTRA_USE_PREDEFINED_PHOTOS, false);
        this.commentsAllowed = intent.getBooleanExtra(EXTRA_COMMENTS_ALLOWED, true);
        // The mediator only gets ids and the start position. The photo list, when present, is set
        // separately below.
        PhotoViewActivityMediator mediator = new PhotoViewActivityMediator(this.profileId, this.albumId, this.initialPhotoPosition);
        mediator.setPendingPhotoId(photoId);
        // With the flag on but no list in the intent, no photos are set on the mediator.
        if (this.usePredefinedPhotos) {
            ArrayList parcelablePhotos = intent.getParcelableArrayListExtra(EXTRA_PARCELABLE_PHOTOS);
            if (parcelablePhotos != null) {
                List<IPhoto> photos = new ArrayList<>();
                Iterator iterator = parcelablePhotos.iterator();
                while (iterator.hasNext()) {
                    // Works only because getIntent stored IPhoto objects that are also Parcelable.
                    photos.add(((IPhoto) ((Parcelable) iterator.next())));
                }
                mediator.setPhotos(photos);
            }
        }

        return mediator;
    }

    @Override
    public long getCurrentAlbumId() {
        return this.albumId;
    }

    @Override
    public PhotoUploadHelper getPhotoUploadHelper() {
        return this.photoUploadHelper;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The upload helper sees every result first, whatever the request code.
        this.photoUploadHelper.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            LogHelper.i(PhotoViewActivity.TAG, "Result is not OK from Activity with request code: " + requestCode);
        }
        // Any result for request code 1000, OK or not, closes this screen.
        if (requestCode == 1000) {
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Content lays out behind the status bar, which is why the toolbar is transparent. It is
        // set before the base onCreate.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The base onCreate must run before mMediator is used below.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation the upload helper and result code come from the saved bundle, and
            // RESULT_CANCELED is used if the code is missing.
            this.photoUploadHelper = PhotoUploadHelper.fromBundle(this, savedInstanceState);
            this.setResultCode(savedInstanceState.getInt("bundle_key_result_code", RESULT_CANCELED));
            // Restores the page; setPhotos later moves the pager to this position.
            this.mMediator.setCurrentPhotoPosition(savedInstanceState.getInt("bundle_key_current_photo_position"));
        } else {
            this.photoUploadHelper = new PhotoUploadHelper(this);
            // Starts as RESULT_CANCELED until something sets another code.
            this.setResultCode(RESULT_CANCELED);
        }
        // Order matters: extras, then pager views, then the drawer (needs albumName and
        // commentsAllowed), then the toolbar (needs usePredefinedPhotos and profileId).
        this.readIntentExtras();
        this.initView();
        this.initCommentsDrawer();
        this.initToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen starts with the comments drawer closed.
        if (this.commentsDrawer.isOpened()) {
            this.commentsDrawer.close();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        this.photoUploadHelper.toBundle(outState);
        outState.putInt("bundle_key_result_code", this.resultCode);
        // Saves the mediator's position rather than the pager's, since the mediator tracks the
        // page from onPageSelected.
        outState.putInt("bundle_key_current_photo_position", this.mMediator.getCurrentPhotoPosition());
        super.onSaveInstanceState(outState);
    }

    public void setCurrentPhoto(int position) {
        // Jumps without animation; this still fires onPageSelected, which reports the position to
        // the mediator.
        this.pager.setCurrentItem(position, false);
    }

    public void setPageTitle(int position, int count) {
        // Converts the 0-based position: position 0 of 5 photos is shown as 1 and 5 in the format.
        this.setTitle(String.format(this.pageTitleFormat, position + 1, count));
    }

    public void setVerificationStatus(boolean verified) {
        int visibility;
        if (verified) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        this.photoVerifiedIndicator.setVisibility(visibility);
    }

    public void setPhotos(@NonNull List<PhotoUtils.PhotoPayload> photos) {
        this.photoPagerAdapter.setPhotos(photos);
        this.photoPagerAdapter.notifyDataSetChanged();
        // After the adapter data is replaced, the pager moves to the mediator's position, e.g. the
        // restored or initial page, without animation.
        this.pager.setCurrentItem(this.mMediator.getCurrentPhotoPosition(), false);
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        // Also applied immediately, so any finish() after this returns the code even without
        // handleBackNavigation.
        this.setResult(resultCode);
    }

    public void showComments(@Nullable List<IComment> comments, @Nullable NewCommentsState state) {
        this.commentsAdapter.setLoading(false);
        this.commentsAdapter.clear();
        if ((comments != null) && !comments.isEmpty()) {
            // Reverses the caller's list in place before adding it, so the caller sees the new
            // order too.
            Collections.reverse(comments);
            this.commentsList.setVisibility(View.VISIBLE);
            this.commentsAdapter.addItems(comments);
            this.updateCommentsEmptyView(false, state);
        } else {
            this.commentsList.setVisibility(View.GONE);
            this.updateCommentsEmptyView(true, state);
        }
    }

    public void showError() {
        // The pager is made INVISIBLE, so it keeps its layout space while hidden.
        this.pager.setVisibility(View.INVISIBLE);
        this.pageProgress.setVisibility(View.GONE);
        this.pageError.setVisibility(View.VISIBLE);
    }

    public void showPhotos() {
        this.pager.setVisibility(View.VISIBLE);
        this.pageProgress.setVisibility(View.GONE);
        this.pageError.setVisibility(View.GONE);
    }

    public void showProgress() {
        this.pager.setVisibility(View.INVISIBLE);
        this.pageProgress.setVisibility(View.VISIBLE);
        this.pageError.setVisibility(View.GONE);
    }

    public void switchToNormalMode() {
        // Restores the drawer only if the launch allowed comments; rejected mode hides it
        // unconditionally.
        this.commentsDrawer.setVisibility(this.commentsAllowed ? View.VISIBLE : View.GONE);
        this.mToolbar.getMenu().setGroupVisible(R.id.group_modify_photo, true);
        MenuItem item = this.mToolbar.getMenu().findItem(R.id.action_make_as_avatar);
        if (item != null) {
            // "Make avatar" is offered only for photos in the default album; the item is absent
            // from menus that do not define it.
            item.setVisible(this.isAlbumDefault);
        }

        // Complain and incognito visibility is recomputed after the group is shown, because
        // showing the group makes them visible again.
        this.updateToolbarMenuActions();
    }

    public void switchToRejectedMode() {
        this.commentsDrawer.setVisibility(View.GONE);
        // Hiding the group hides its items, so complain and incognito are then set again from the
        // mediator.
        this.mToolbar.getMenu().setGroupVisible(R.id.group_modify_photo, false);
        this.updateToolbarMenuActions();
    }

    public void unlockDrawer() {
        this.commentsDrawer.unlock();
    }

    /**
     * Only when isEmpty is true does the content change; with false, both empty containers are
     * just hidden.
     */
    public void updateCommentsEmptyView(boolean isEmpty, @Nullable NewCommentsState state) {
        int visibility;
        if (isEmpty) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        this.commentsEmptyStub.setVisibility(visibility);
        this.commentsEmptyView.setVisibility(visibility);
        if (isEmpty) {
            // A null state is treated as not allowed, showing the "not allowed" icon and text.
            if ((state != null) && (state.allowed)) {
                this.emptyListIcon.setImageResource(R.drawable.ic_chat_ok);
                this.emptyListText.setText(this.getString(R.string.write_fist_comment));
                this.emptyListText.setTextColor(this.getResources().getColor(R.color.MambaBlack));
                this.showReasonButton.setVisibility(View.GONE);
                this.showReasonButton.setOnClickListener(null);
            } else {
                this.emptyListIcon.setImageResource(R.drawable.ic_chat_stop);
                this.emptyListText.setText(this.getString(R.string.comment_not_allowed));
                this.emptyListText.setTextColor(this.getResources().getColor(R.color.EmptyScreenTextColor));
                // The reason button appears only for a non-null state whose reason key is not
                // "favorite", in any letter case.
                if ((state != null) && !state.restrictReasonKey.equalsIgnoreCase("favorite")) {
                    this.showReasonButton.setOnClickListener(this.showReasonClickListener);
                    this.showReasonButton.setVisibility(View.VISIBLE);
                } else {
                    this.showReasonButton.setVisibility(View.GONE);
                    this.showReasonButton.setOnClickListener(null);
                }
            }
        }
    }

    public void updatePhotoInfo(PhotoUtils.PhotoPayload payload) {
        String name = payload.getName();
        // Clears the text for a null or empty name, so the previous photo's text never stays.
        if (!TextUtils.isEmpty(name)) {
            this.selfCommentView.setText(name);
        } else {
            this.selfCommentView.setText("");
        }

        // A count of zero or less shows no number at all instead of "0".
        if (payload.getCommentsCount() > 0) {
            this.commentsCounter.setText(String.valueOf(payload.getCommentsCount()));
        } else {
            this.commentsCounter.setText("");
        }
    }

    public void updateToolbarMenuActions() {
        Menu menu = this.mToolbar.getMenu();
        MenuItem item = menu.findItem(R.id.action_complain);
        if (item != null) {
            // The menu may not contain these items, so each is checked for null first.
            item.setVisible(this.mMediator.isProfileCanComplaint());
        }

        item = menu.findItem(R.id.action_incognito);
        if (item != null) {
            item.setVisible(this.mMediator.isProfileIncognito());
        }
    }

    /**
     * Each handled item returns true; only unknown ids fall through to false.
     */
    public Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                // The albums item triggers refreshPhotoView rather than navigating away.
                case R.id.action_photo_albums:
                    mMediator.refreshPhotoView();
                    break;
                case R.id.action_make_as_avatar:
                    mMediator.makePhotoAvatar();
                    break;
                case R.id.action_incognito:
                    mMediator.askForIncognitoOpen();
                    break;
                case R.id.action_complain:
                    mMediator.loadComplaintCauses();
                    break;
                case R.id.action_delete_photo:
                    // The delete item opens the photo actions dialog rather than deleting
                    // directly.
                    mMediator.showPhotoActionsDialog();
                    break;
                default:
                    return false;
            }
            return true;
        }
    };

    public SlidingDrawer.OnDrawerOpenListener drawerOpenListener = new SlidingDrawer.OnDrawerOpenListener() {
        @Override
        public void onDrawerOpened() {
            // Opening the drawer is what triggers the first comments load; the drawer must be
            // unlocked first to open by dragging.
            loadComments();
        }
    };

    public View.OnClickListener showReasonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shown only when updateCommentsEmptyView attaches this listener to the reason button.
            mMediator.showCommentsBlockedDialog();
        }
    };
}
