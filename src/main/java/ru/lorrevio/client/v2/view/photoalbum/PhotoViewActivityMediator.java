/*
 * Drives a photo viewer screen by loading a user's profile, albums and photos through controllers,
 * holding the photos as ordered payloads, and pushing each result into the activity held in mView.
 * Every request is asynchronous. Its callback updates shared state (photoPayloads, pendingAlbums,
 * currentPhotoPosition, currentPhotoId, viewState) and then calls changeState, which shows the
 * error view, the progress view or the photos for -1, 0 or 1. When albumId is 1, the album list is
 * queued and each album's photos are fetched one after another and appended, until the queue is
 * empty. Delete, move, rename, comment and complaint requests all target currentPhotoId, which
 * showPhotoAt sets.
 */
package ru.lorrevio.client.v2.view.photoalbum;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.NewCommentsState;
import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.model.api.IComment;
import ru.lorrevio.client.model.api.IComplaint;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.model.formbuilder.field.FieldValue;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.complaint.ComplaintController;
import ru.lorrevio.client.v2.controlles.photoalbum.PhotoAlbumController;
import ru.lorrevio.client.v2.controlles.profile.ProfileController;
import ru.lorrevio.client.v2.controlles.support.conversation.ConversationController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.network.api.data.IComplaintCause;
import ru.lorrevio.client.v2.network.api.data.IComplaintCausesList;
import ru.lorrevio.client.v2.network.api.data.IComplaintsState;
import ru.lorrevio.client.v2.network.api.data.comment.IComments;
import ru.lorrevio.client.v2.network.api.data.holder.ICommentHolder;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.utils.TextFormatting;
import ru.lorrevio.client.v2.view.formbuilder.dialogs.SingleSelectDialog;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;
import ru.lorrevio.client.v2.view.profile.ProfileUtils;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;
import ru.lorrevio.client.v2.view.support.text.TextActivity;
import ru.lorrevio.client.v2.view.support.utility.PhotoUtils;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;
import ru.lorrevio.client.v2.view.verification.VerificationActivity;

/**
 * Listens for events from the PAYMENTS source category and reloads comments for one kind of
 * update. All other screen logic runs through controller callbacks.
 */
public class PhotoViewActivityMediator extends ActivityMediator<PhotoViewActivity> implements EventListener {

    public static final String TAG = "PhotoViewActivityMediator";

    /**
     * Tag under which the comments-blocked dialog is shown.
     */
    public static final String dialogTag = PhotoViewActivityMediator.class.getSimpleName() + "_dialog";

    public PhotoAlbumController photoAlbumController;
    public ConversationController conversationController;
    public ProfileController profileController;
    public ComplaintController complaintController;
    /**
     * Comment permission state from the last comments load. It stays null until comments arrive,
     * and sendComment treats null as allowed.
     */
    public NewCommentsState commentsState;

    public final int userId;
    public final long albumId;

    /**
     * Index into photoPayloads of the shown photo. removeCurrentPhoto and updatePendingName read
     * it, and onCommentAdded also uses it.
     */
    public int currentPhotoPosition;
    /**
     * Id of the shown photo and the target of every per-photo request. It holds -3 until
     * showPhotoAt first runs.
     */
    public long currentPhotoId = -3L;
    /**
     * When not -3, the next showLoadedPhotos moves the pager to the photo with this id.
     * showPhotoAt resets it to -3, so the jump happens at most once.
     */
    public long pendingPhotoId = -3L;
    /**
     * Set by setPhotos. While true, startLoading shows the given photos and makes no network
     * loads.
     */
    public boolean predefinedPhotos = false;
    /**
     * Becomes true once every queued album has been fetched in the albumId 1 mode. Until then,
     * showLoadedPhotos neither shows the empty-album dialog nor selects a photo.
     */
    public boolean albumsLoaded = false;

    /**
     * Albums whose photos are still to be fetched. Callbacks poll it one album at a time, so
     * requests run in sequence rather than in parallel.
     */
    public final Queue<IAlbum> pendingAlbums;

    /**
     * Photos in pager order. Each payload stores the position it had when it was added.
     */
    public final List<PhotoUtils.PhotoPayload> photoPayloads;

    /**
     * Choices for the move-to-album dialog. Each key is an album id written as a decimal string,
     * which variantClickListener parses back.
     */
    public final List<Variant> albumVariants;
    /**
     * Last state passed to changeState: -1 shows the error view, 0 shows progress, 1 shows photos.
     */
    public int viewState;
    /**
     * Set while a name edit waits for the edit form to post. Cleared once the name is applied to
     * the current payload, or when the edit fails.
     */
    public boolean pendingNameUpdate = false;
    /**
     * Sanitized text returned from TextActivity. It is written into the edit form's name field,
     * then onto the current payload once the post succeeds.
     */
    public String editedName;
    public final SingleSelectDialog.OnVariantClickListener variantClickListener;
    /**
     * Starts as true. The complaint-state callback recomputes it, and a successful complaint sets
     * it to false. The toolbar menu is refreshed after each change.
     */
    public boolean profileCanComplaint = true;
    public boolean profileIncognito = false;

    /**
     * currentPosition is the starting index into the photo list. The collections are final, so
     * reloads clear them instead of replacing them.
     */
    public PhotoViewActivityMediator(int userId, long albumId, int currentPosition) {
        this.userId = userId;
        this.albumId = albumId;
        this.currentPhotoPosition = currentPosition;
        this.pendingAlbums = new LinkedList<IAlbum>();
        this.photoPayloads = new ArrayList<PhotoUtils.PhotoPayload>();
        this.albumVariants = new ArrayList<>();
        this.variantClickListener = createVariantClickListener();
    }

    /**
     * Asks for confirmation before a delete. The left button runs deleteCurrentPhoto, and the
     * cancel button has no listener of its own.
     */
    public void showPhotoActionsDialog() {
        final int textColor = MambaUiUtils.getAttributeColor(mView, R.attr.refControlActivatedColor);

        View.OnClickListener deletePhoto = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCurrentPhoto();
            }
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mView, AlertDialog.TYPE_TEXT);
        dialogBuilder.setTitle(R.string.attention_label);
        dialogBuilder.setDescription(R.string.photo_actions_dialog);
        dialogBuilder.setLeftButton(R.string.button_delete, deletePhoto, textColor);
        dialogBuilder.setRightButton(R.string.button_cancel, null, textColor);

        FragmentManager manager = mView.getSupportFragmentManager();

        dialogBuilder.build().show(manager, "default_dialog_tag");
    }

    /**
     * Sets the shown photo as the profile avatar. On success the server's message appears as a
     * snackbar, and errors are ignored.
     */
    public void makePhotoAvatar() {
        profileController.makePhotoAsAvatar(this, currentPhotoId, createIncognitoCallback());
    }

    /**
     * Fetches the shared controllers. They stay set until onMediatorDestroy, and most loaders call
     * them without a null check.
     */
    @Override
    public void onMediatorCreate() {
        conversationController = ControllersProvider.getInstance().getController(ConversationController.class);
        profileController = ControllersProvider.getInstance().getController(ProfileController.class);
        photoAlbumController = ControllersProvider.getInstance().getController(PhotoAlbumController.class);
        complaintController = ControllersProvider.getInstance().getController(ComplaintController.class);
    }

    /**
     * Each start runs a full reload, unless photos were predefined through setPhotos.
     */
    @Override
    public void onMediatorStart() {
        startLoading();
    }

    @Override
    public void onMediatorStop() {

    }

    /**
     * Unsubscribes before dropping each reference. The null checks let destroy run even if create
     * never ran.
     */
    @Override
    public void onMediatorDestroy() {
        if (conversationController != null) {
            conversationController.unsubscribe(this);
        }
        if (profileController != null) {
            profileController.unsubscribe(this);
        }
        if (photoAlbumController != null) {
            photoAlbumController.unsubscribe(this);
        }
        if (complaintController != null) {
            complaintController.unsubscribe(this);
        }

        conversationController = null;
        profileController = null;
        photoAlbumController = null;
        complaintController = null;
    }

    /**
     * Only update code 32 is handled, and only when extras carry showcase type 1. A missing bundle
     * or any other code does nothing.
     */
    @Override
    public void onDataUpdate(int sourceCategory, int dataUpdateCode, @Nullable Bundle extras) {
        switch (dataUpdateCode) {
            case 32:
                if (extras == null) {
                    break;
                }
                if (extras.getInt("extra_showcase_type") == 1) {
                    loadPhotoComments();
                }
                break;
        }
    }

    @Override
    public void onNavigationUpdate(int dataUpdateCode, int nextUpdateCode) {

    }

    @Override
    public List<Integer> defineSourceCategories() {
        return Arrays.asList(EventConfig.PAYMENTS);
    }

    public void reloadComments() {
        loadPhotoComments();
    }

    /**
     * Linear scan that returns the payload's stored position, not its list index. When no photo
     * matches or the list is empty it returns 0, so an unknown id opens the first photo.
     */
    public final int findPositionById(long id) {
        if (this.photoPayloads != null) {
            for (PhotoUtils.PhotoPayload payload : this.photoPayloads) {
                if (payload.getPhoto().getId() == id) {
                    return payload.getPosition();
                }
            }
        }
        return 0;
    }

    /**
     * Reloads from scratch. The pager adapter is notified after clearing so it stops showing stale
     * pages before new data arrives.
     */
    public void startLoading() {
        if (!predefinedPhotos) {
            // default photos load logic
            // Load album photos list
            albumsLoaded = false;
            pendingAlbums.clear();
            photoPayloads.clear();
            mView.getPhotoPagerAdapter().notifyDataSetChanged();
            loadProfile();
            loadAlbums();
            // With albumId 1, no album is fetched here. The albums callback starts the chain from
            // the queue once the album list arrives. loadAlbums runs in both modes because it also
            // builds the move dialog's choices.
            if (this.albumId != 1L) {
                loadAlbumPhotos(this.albumId);
            }
        } else {
            // predefined photos load logic
            LogHelper.v(TAG, "Using predefined photos");
            // Predefined photos are already in photoPayloads, so they are shown at once and the
            // state goes straight to idle.
            showLoadedPhotos();
            changeState(1);
        }
    }

    /**
     * Shares the snackbar-on-success callback with makePhotoAvatar.
     */
    public void askForIncognitoOpen() {
        profileController.sendIncognitoRequest(this, userId, createIncognitoCallback());
    }

    /**
     * Positions count from 0 for this call, so it expects an empty list. It must run before
     * onMediatorStart for startLoading to take the predefined branch.
     */
    public void setPhotos(List<IPhoto> photos) {
        predefinedPhotos = true;
        int i = 0;
        for (IPhoto photo : photos) {
            PhotoUtils.PhotoPayload payload = new PhotoUtils.PhotoPayload(photo, i);
            this.photoPayloads.add(payload);
            i++;
        }
    }

    /**
     * position must be a valid index into photoPayloads, or get throws. The comment list is
     * cleared and its empty view reset, so comments from the previous photo never show under the
     * new one.
     */
    public void showPhotoAt(int position) {
        PhotoUtils.PhotoPayload payload = photoPayloads.get(position);
        currentPhotoPosition = position;
        currentPhotoId = payload.getPhoto().getId();
        mView.setPageTitle(position, photoPayloads.size());

        mView.updatePhotoInfo(payload);

        mView.getCommentsAdapter().clear();
        mView.updateCommentsEmptyView(false, null);
        // A rejected photo always shows as unverified, whatever its payload's verified flag is.
        if (payload.getPhoto().isReject()) {
            mView.switchToRejectedMode();
            mView.setVerificationStatus(false);
        } else {
            mView.setVerificationStatus(payload.isVerified());
            mView.switchToNormalMode();
        }
        // Clears the pending jump so a later showLoadedPhotos keeps the user's current photo.
        pendingPhotoId = -3L;
    }

    public int getCurrentPhotoPosition() {
        return currentPhotoPosition;
    }

    public boolean isProfileCanComplaint() {
        return profileCanComplaint;
    }

    public boolean isProfileIncognito() {
        return profileIncognito;
    }

    /**
     * Refreshing is left to the activity's back-navigation handling.
     */
    public void refreshPhotoView() {
        mView.handleBackNavigation();
    }

    /**
     * The input is cleared even when nothing is sent. Null or empty text returns early. The
     * blocked dialog appears only when a loaded comments state says posting is not allowed.
     */
    public void sendComment() {
        final String commentText = mView.getCommentText();
        mView.clearCommentInput();
        if (TextUtils.isEmpty(commentText)) {
            return;
        }
        if (commentsState != null && !commentsState.allowed) {
            showCommentsBlockedDialog();
        } else {
            sendPhotoComment(commentText);
        }
    }

    /**
     * Moves to idle after the shared error handling resolves a failure, and to the error view when
     * it cannot.
     */
    @Override
    public ResolveErrorCallback getErrorStrategyCallback() {
        return new ResolveErrorCallback() {
            @Override
            public void onResolved() {
                changeState(1);
            }

            @Override
            public void onResolveFailed() {
                changeState(-1);
            }
        };
    }

    /**
     * Causes are for the shown photo. A failure is only logged, so no dialog appears.
     */
    public void loadComplaintCauses() {
        complaintController.getComplaintCauses(this, userId, IComplaint.ComplaintType.PHOTO, currentPhotoId, new Callbacks.ObjectCallback<IComplaintCausesList>() {
            @Override
            public void onObjectReceived(IComplaintCausesList causesList) {
                showComplaintCauses(causesList.getCauses());
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo error) {
                LogHelper.d(TAG, "Loading complaint causes error!");
            }
        });
    }

    /**
     * First step of a chain: the profile callback goes on to load complaint states.
     */
    public final void loadProfile() {
        profileController.getProfile(this, userId, 0, anketaCallback);
    }

    /**
     * Records incognito mode and then requests complaint states for the loaded profile's own id.
     * Blocked, ignored and error results only log, so profileCanComplaint keeps its value.
     */
    public Callbacks.AnketaCallback anketaCallback = new Callbacks.AnketaCallback() {
        @Override
        public void onAnketaLoaded(Profile profile) {
            LogHelper.d(TAG, "Profile available: " + profile);
            profileIncognito = profile.isIncognitoIsOn();
            loadComplaintStates(profile.getId());
        }

        @Override
        public void onAnketaBlocked() {
            LogHelper.d(TAG, "On profile blocked");
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo error) {
        }

        @Override
        public void onInIgnored() {
            LogHelper.d(TAG, "On ignored by this anketa");
        }
    };

    /**
     * Shows progress before the request. The callback sets the next state.
     */
    public final void loadAlbums() {
        changeState(0);
        photoAlbumController.getAlbums(this, userId, 10000, false, createAlbumsCallback());
    }

    /**
     * In the albumId 1 mode this runs once per queued album, and each call shows progress again.
     */
    public final void loadAlbumPhotos(long albumId) {
        LogHelper.v(TAG, "Loading photos for album: " + albumId);
        changeState(0);
        photoAlbumController.getPhotosForAlbum(this, userId, albumId, 10000, 0, createAlbumCallback());
    }

    /**
     * The null check skips the request after destroy. Comments are for currentPhotoId, so before
     * any photo is shown the request carries -3.
     */
    public void loadPhotoComments() {
        if (conversationController != null) {
            conversationController.getPhotoComments(this, userId, currentPhotoId, 0, 10000, createCommentsCallback());
        }
    }

    /**
     * The complaint-state callback turns the result into profileCanComplaint.
     */
    public final void loadComplaintStates(int profileId) {
        complaintController.getComplaintsStates(this, profileId, IComplaint.ComplaintType.PHOTO, createComplaintsStateCallback());
    }

    /**
     * The callback updates the photo's comment count and appends the new comment.
     */
    public final void sendPhotoComment(String text) {
        conversationController.addPhotoComment(this, userId, currentPhotoId, text, createCommentCallback());
    }

    /**
     * On success the delete callback drops the photo from the pager and the list.
     */
    public final void deleteCurrentPhoto() {
        changeState(0);
        photoAlbumController.deletePhoto(this, userId, currentPhotoId, createDeleteCallback());
    }

    /**
     * Shares the delete callback because a photo moved to another album leaves the list of this
     * one.
     */
    public final void movePhotoToAlbum(long albumId) {
        changeState(0);
        List<Long> ids = new ArrayList<>();
        ids.add(this.currentPhotoId);
        photoAlbumController.movePhotos(this, albumId, ids, createDeleteCallback());
    }

    /**
     * Rename step two, after onActivityResult. The form callback fills in the name and posts it,
     * and the post callback applies the name.
     */
    public final void requestPhotoEditForm() {
        changeState(0);
        photoAlbumController.getPhotoEditForm(this, currentPhotoId, createFormBuilderCallback());
    }

    /**
     * The adapter removes the page first, and the list only changes if the adapter found the id.
     * Removing index 2 of three photos leaves two, so the position is clamped to 1. Removing index
     * 0 keeps position 0, which now holds the former second photo.
     */
    public final void removeCurrentPhoto() {
        @Nullable
        PhotoUtils.PhotoPayload payloadToDelete = PhotoUtils.findPhotoById(this.photoPayloads, this.currentPhotoId);
        if (payloadToDelete != null && mView.getPhotoPagerAdapter().removePhotoById(this.currentPhotoId)) {
            this.photoPayloads.remove(payloadToDelete);
            mView.getPhotoPagerAdapter().notifyDataSetChanged();
            // RESULT_OK tells the caller that the album changed.
            mView.setResultCode(Activity.RESULT_OK);
            // Removing the last photo closes the viewer instead of leaving an empty pager.
            // Otherwise the photo that now sits at the same index, or the new last photo, is shown.
            if (this.photoPayloads.isEmpty()) {
                LogHelper.v(TAG, "Removed last photo from current album. Closing PhotoView");
                mView.close();
            } else {
                if (this.currentPhotoPosition >= this.photoPayloads.size()) {
                    this.currentPhotoPosition = this.photoPayloads.size() - 1;
                }
                showPhotoAt(this.currentPhotoPosition);
            }
        } else {
            LogHelper.e(TAG, "Failed to remove photo by id: " + this.currentPhotoId);
        }
    }

    /**
     * On success, further complaints are disabled and the toolbar is refreshed, so the complaint
     * action drops out of the menu. On failure only a log line is written.
     */
    public final void sendComplaint(IComplaintCause cause) {
        final String message = cause.getMessage();
        LogHelper.d(TAG, "Selected complaint cause = " + message);
        complaintController.addComplaint(this, userId, IComplaint.ComplaintType.PHOTO, currentPhotoId, cause.getId(), new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                LogHelper.d(TAG, "Complaint was sent " + message);
                profileCanComplaint = false;
                ViewUtility.showSnackbar(mView, R.string.complaint_sent);
                mView.updateToolbarMenuActions();
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo error) {
                LogHelper.d(TAG, "Complaint sending error " + message);
            }
        });
    }

    /**
     * A new comment goes to onCommentAdded along with its updated comment state. onDisable does
     * nothing.
     */
    public final Callbacks.ObjectCallbackWithReason<ICommentHolder> createCommentCallback() {
        return new Callbacks.ObjectCallbackWithReason<ICommentHolder>() {
            @Override
            public void onObjectReceived(ICommentHolder holder) {
                onCommentAdded(holder.getComment(), holder.getNewCommentsState());
            }

            @Override
            public void onError(ProcessErrorInfo error) {
                changeState(-1);
            }

            @Override
            public void onDisable(String message) {
            }
        };
    }

    /**
     * Choices for the move dialog are built in both modes. With albumId 1, all albums are queued
     * and the first one is fetched. If the list is empty, loading is marked finished and
     * showLoadedPhotos opens the empty-album dialog. In the other mode the album's photos come
     * from their own request, so only the state is set here.
     */
    public final Callbacks.DataListCallback<IAlbum> createAlbumsCallback() {
        return new Callbacks.DataListCallback<IAlbum>() {
            @Override
            public void onDataAvailable(List<IAlbum> albums) {
                // create variants for album move dialog
                buildAlbumVariants(albums);
                if (albumId == 1L) {
                    pendingAlbums.addAll(albums);
                    IAlbum album = pendingAlbums.poll();
                    if (album != null) {
                        loadAlbumPhotos(album.getId());
                    } else {
                        albumsLoaded = true;
                        showLoadedPhotos();
                        changeState(1);
                    }
                } else {
                    changeState(1);
                }
            }

            @Override
            public void onError(ProcessErrorInfo error) {
                changeState(-1);
            }
        };
    }

    /**
     * Callback for delete and move requests: drops the current photo from the list on success.
     */
    public final Callbacks.ApiCallback createDeleteCallback() {
        // The photo is removed before the state goes to idle, so the shown photos already exclude
        // it. removeCurrentPhoto may also close the screen when the list becomes empty.
        return new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String message) {
                removeCurrentPhoto();
                changeState(1);
                ViewUtility.showSnackbar(mView, message);
            }

            @Override
            public void onError(ProcessErrorInfo error) {
                changeState(-1);
            }
        };
    }

    /**
     * Callback for the rename post. Success applies the pending name. An error or an invalid form
     * clears the flag, so the old name stays.
     */
    public final Callbacks.FormPostCallback createFormPostCallback() {
        return new Callbacks.FormPostCallback() {
            @Override
            public void onSuccess(String message) {
                updatePendingName();
                changeState(1);
                ViewUtility.showSnackbar(mView, message);
            }

            @Override
            public void onError(ProcessErrorInfo error) {
                pendingNameUpdate = false;
                changeState(-1);
            }

            @Override
            public void onFormInvalid(FormBuilder form) {
                pendingNameUpdate = false;
                // An invalid form goes back to idle with a retry snackbar instead of the error
                // view.
                changeState(1);
                ViewUtility.showSnackbar(mView, R.string.error_occured_try_again);
            }
        };
    }

    /**
     * Only a successful result is shown, as the server's message. Errors are ignored.
     */
    public final Callbacks.ApiCallback createIncognitoCallback() {
        return new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String message) {
                ViewUtility.showSnackbar(mView, message);
            }

            @Override
            public void onError(ProcessErrorInfo error) {
            }
        };
    }

    /**
     * Fills the form's name field with editedName and posts the form for the current photo. When
     * the form has no name field, it takes the error path: the flag is cleared and the error view
     * is shown.
     */
    public final Callbacks.FormBuilderCallback createFormBuilderCallback() {
        return new Callbacks.FormBuilderCallback() {
            @Override
            public void onFormAvailable(FormBuilder builder) {
                Field nameField = builder.getFieldByFormField("name");
                if (nameField != null) {
                    nameField.setFieldValue(
                            new FieldValue.Builder()
                                    .setType(FieldValue.TYPE_STRING)
                                    .setValue(editedName)
                                    .build()
                    );

                    photoAlbumController.editPhoto(PhotoViewActivityMediator.this, currentPhotoId, builder.convertJsonString(), createFormPostCallback());
                } else {
                    // name field is missing
                    onError(null);
                }
            }

            @Override
            public void onError(ProcessErrorInfo error) {
                pendingNameUpdate = false;
                changeState(-1);
            }
        };
    }

    /**
     * Applies editedName to the payload at currentPhotoPosition only while the rename flag is set.
     * This runs after a successful post and at the end of showLoadedPhotos, and whichever call
     * finds the flag set applies the name and clears it.
     */
    public final void updatePendingName() {
        if (this.photoPayloads != null && !this.photoPayloads.isEmpty() && this.pendingNameUpdate) {
            PhotoUtils.PhotoPayload pd = this.photoPayloads.get(this.currentPhotoPosition);
            pd.setName(editedName);
            mView.updatePhotoInfo(pd);
            pendingNameUpdate = false;
        }
    }

    /**
     * In the single-album mode, each response replaces the list. With albumId 1, photos are
     * appended and positions go on from the list size: a first album of 3 photos gets 0 to 2, and
     * a second album of 2 gets 3 and 4.
     */
    public final Callbacks.ObjectCallback<IAlbum> createAlbumCallback() {
        return new Callbacks.ObjectCallback<IAlbum>() {
            @Override
            public void onObjectReceived(IAlbum album) {
                List<IPhoto> photos = album.getPhotos();
                if (albumId != 1L) {
                    photoPayloads.clear();
                }
                int position = photoPayloads.size();
                for (IPhoto photo : photos) {
                    PhotoUtils.PhotoPayload payload = new PhotoUtils.PhotoPayload(photo, position);
                    photoPayloads.add(payload);
                    position++;
                }
                // In the albumId 1 mode the next queued album is requested at once. Photos are
                // shown after each album, so the pager fills up as albums arrive, but the state
                // goes to idle only after the last one.
                boolean loadingDone = true;
                if (albumId == 1L) {
                    IAlbum next = pendingAlbums.poll();
                    if (next != null) {
                        loadAlbumPhotos(next.getId());
                        loadingDone = false;
                    } else {
                        albumsLoaded = true;
                    }
                }
                showLoadedPhotos();
                if (loadingDone) {
                    changeState(1);
                }
            }

            @Override
            public void onError(ProcessErrorInfo error) {
                changeState(-1);
            }
        };
    }

    /**
     * Hands the comment list and its state to onCommentsLoaded. A failure shows the error view.
     */
    public final Callbacks.ObjectCallback<IComments> createCommentsCallback() {
        return new Callbacks.ObjectCallback<IComments>() {
            @Override
            public void onObjectReceived(IComments comments) {
                List<IComment> items = comments.getComments();
                onCommentsLoaded(items, comments.getNewCommentsState());
            }

            @Override
            public void onError(ProcessErrorInfo error) {
                changeState(-1);
            }
        };
    }

    public final Callbacks.ObjectCallback<IComplaintsState> createComplaintsStateCallback() {
        return new Callbacks.ObjectCallback<IComplaintsState>() {
            @Override
            public void onObjectReceived(IComplaintsState state) {
                // A complaint is allowed only when none exists yet and the server's permissions
                // allow one.
                profileCanComplaint = ((state.getExistingComplaint() == null) && (state.getPermissions().isAllowedToComplain()));
                mView.updateToolbarMenuActions();
            }

            @Override
            public void onError(ProcessErrorInfo error) {
                LogHelper.d(TAG, "Sending complaint error");
            }
        };
    }

    /**
     * Stores the state and renders it at once. Every loader and callback goes through here.
     */
    public final void changeState(final int state) {
        viewState = state;
        showResult();
    }

    public final void onError() {
        mView.showError();
    }

    public final void onLoading() {
        mView.showProgress();
    }

    public final void onIdle() {
        mView.showPhotos();
    }

    /**
     * Does nothing once mView is gone. A state other than -1, 0 or 1 changes nothing on screen.
     */
    public final void showResult() {
        if (mView != null) {
            switch (viewState) {
                case -1:
                    onError();
                    break;
                case 0:
                    onLoading();
                    break;
                case 1:
                    onIdle();
                    break;
            }
        }
    }

    public final void showLoadedPhotos() {
        // An empty result closes the screen through the dialog only when loading is final. Empty
        // albums partway through the albumId 1 chain are skipped.
        if (this.photoPayloads.isEmpty()) {
            if (this.albumId != 1L || albumsLoaded) {
                showEmptyAlbumDialog();
            }
        } else {
            mView.setPhotos(photoPayloads);

            // A pending id overrides the stored position, and the pager moves to that photo.
            if (this.pendingPhotoId != -3L) {
                currentPhotoPosition = findPositionById(this.pendingPhotoId);
                mView.setCurrentPhoto(currentPhotoPosition);
            }

            // The drawer and photo details wait until loading is final. The range check skips
            // showPhotoAt when the stored position is past the end of the list.
            if (this.albumId != 1L || albumsLoaded) {
                mView.unlockDrawer();

                if (this.currentPhotoPosition < this.photoPayloads.size()) {
                    showPhotoAt(this.currentPhotoPosition);
                }
            }
            updatePendingName();
        }
    }

    /**
     * Default albums are left out of the move choices. The list is cleared first, so each albums
     * load replaces it.
     */
    public final void buildAlbumVariants(List<IAlbum> data) {
        albumVariants.clear();
        for (IAlbum album : data) {
            if (!album.isDefault()) {
                LogHelper.v(TAG, "Album: id = " + album.getId() + ", name = " + album.getName());
                Variant var = new Variant();
                var.key = Long.toString(album.getId());
                var.name = album.getName();
                var.selected = false;
                albumVariants.add(var);
            }
        }
    }

    /**
     * Raises the comment count of the current photo and refreshes its details. The comment is
     * added to the view even when no photos are loaded.
     */
    public final void onCommentAdded(@Nullable IComment comment, @Nullable NewCommentsState newCommentsState) {
        if (this.photoPayloads.size() > 0) {
            PhotoUtils.PhotoPayload pd = this.photoPayloads.get(this.currentPhotoPosition);
            pd.incrementCommentsCount();
            mView.updatePhotoInfo(pd);
        }
        mView.addComment(comment, newCommentsState);
    }

    /**
     * Keeps the comment state for sendComment's permission check, then refreshes the current
     * photo's details.
     */
    public final void onCommentsLoaded(@Nullable final List<IComment> comments, final @Nullable NewCommentsState newCommentsState) {
        this.commentsState = newCommentsState;
        mView.showComments(comments, newCommentsState);
        if (this.photoPayloads.size() > 0) {
            PhotoUtils.PhotoPayload pd = this.photoPayloads.get(this.currentPhotoPosition);
            mView.updatePhotoInfo(pd);
        }
    }

    /**
     * Both the agree button and any dismissal finish the activity, so an empty album always leaves
     * the viewer.
     */
    public final void showEmptyAlbumDialog() {
        final int textColor = MambaUiUtils.getAttributeColor(mView, R.attr.refControlActivatedColor);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mView, AlertDialog.TYPE_TEXT);
        dialogBuilder.setTitle(R.string.error_title_no_exclamation);
        dialogBuilder.setDescription(R.string.profile_material_photo_album_empty);
        dialogBuilder.setRightButton(R.string.button_agree, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.finish();
            }
        }, textColor);
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mView.finish();
            }
        });

        FragmentManager manager = mView.getSupportFragmentManager();

        dialogBuilder.build().show(manager, "empty_photo_dialog_tag");
    }

    /**
     * Each chosen cause is sent at once as a complaint about the shown photo.
     */
    public final void showComplaintCauses(List<IComplaintCause> causes) {
        ProfileUtils.showComplainDialog(mView, causes, new ProfileUtils.OnComplaintSelectedListener() {
            @Override
            public void onComplaintSelected(IComplaintCause cause) {
                sendComplaint(cause);
            }
        });
    }

    /**
     * Chooses buttons from the server's restriction key, compared without case, and shows the
     * server's reason text. The left button keeps text 0 and no listener unless the key is
     * missed_photo. An unlisted key also gives the right button text 0.
     */
    public void showCommentsBlockedDialog() {
        if (this.commentsState == null) {
            LogHelper.e(TAG, "Comments are blocked with empty reason!");
            return;
        }

        int buttonText = 0;
        int andButtonText;
        View.OnClickListener buttonListener = null;
        View.OnClickListener buttonAndListener = null;
        String reasonKey = commentsState.restrictReasonKey;
        String reasonText = commentsState.restrictReasonText;

        if (reasonKey.equalsIgnoreCase("off")
                || reasonKey.equalsIgnoreCase("ignored")
                || reasonKey.equalsIgnoreCase("contacts_limit")
                || reasonKey.equalsIgnoreCase("messager_filter_age")
                || reasonKey.equalsIgnoreCase("messager_filter_sex")
                || reasonKey.equalsIgnoreCase("incognito")
                || reasonKey.equalsIgnoreCase("unknown")) {
            // For these keys the dialog only offers an acknowledgement with no listener.
            andButtonText = R.string.ok;
        } else if (reasonKey.equalsIgnoreCase("missed_photo")) {
            // Buttons add VIP or upload photo
            andButtonText = R.string.get_vip_status;
            buttonText = R.string.action_add_photo;
            buttonListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MambaNavigationUtils.showChoosePhotoUploadMethodDialog(mView);
                }
            };
            buttonAndListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MambaNavigationUtils.openVipShowcase(mView, 9, true);
                }
            };
        } else if (reasonKey.equalsIgnoreCase("globalization")
                || reasonKey.equalsIgnoreCase("messager_filter_vip")
                || reasonKey.equalsIgnoreCase("messager_filter_msgcnt")) {
            // Buttons add VIP
            andButtonText = R.string.get_vip_status;
            buttonAndListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MambaNavigationUtils.openVipShowcase(mView, 9, true);
                }
            };
        } else if (reasonKey.equalsIgnoreCase("messager_filter_real")) {
            // Buttons get REAL
            andButtonText = R.string.get_real;
            buttonAndListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started for result with VerificationActivity's request code. onActivityResult
                    // runs startLoading again when this returns OK.
                    Intent realActivityIntent = VerificationActivity.getIntent(mView, true);
                    realActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mView.startActivityForResult(realActivityIntent, VerificationActivity.REQUEST_CODE);
                }
            };
        } else {
            andButtonText = 0;
        }
        final int textColor = MambaUiUtils.getAttributeColor(mView, R.attr.refControlActivatedColor);

        AlertDialog.Builder dialogBuild = new AlertDialog.Builder(mView, AlertDialog.TYPE_BLOCKING);
        dialogBuild.setDescription(reasonText);

        dialogBuild.setLeftButton(buttonText, buttonListener, textColor);
        dialogBuild.setRightButton(andButtonText, buttonAndListener, textColor);
        dialogBuild.build().show(mView.getSupportFragmentManager(), dialogTag);
    }

    /**
     * Only stores the index. Nothing is shown until showPhotoAt or showLoadedPhotos runs.
     */
    public void setCurrentPhotoPosition(int position) {
        this.currentPhotoPosition = position;
    }

    /**
     * Read by the next showLoadedPhotos, which moves to that photo once and then clears the id.
     */
    public void setPendingPhotoId(long photoId) {
        this.pendingPhotoId = photoId;
    }

    /**
     * Created once in the constructor. It parses the chosen variant's key back to an album id and
     * moves the current photo there.
     */
    public final SingleSelectDialog.OnVariantClickListener createVariantClickListener() {
        return new SingleSelectDialog.OnVariantClickListener() {
            @Override
            public void onVariantClick(Variant variant) {
                long albumId = Long.parseLong(variant.key);
                movePhotoToAlbum(albumId);
            }
        };
    }

    /**
     * Any result other than RESULT_OK is logged and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            LogHelper.i(TAG, "Result is not OK");
            return;
        }

        switch (requestCode) {
            case TextActivity.REQUEST_CODE:
                LogHelper.i(TAG, "Received RESULT_OK from TextActivity");
                if (data != null) {
                    // The returned name is sanitized and stored, and the flag is set before the
                    // edit form is requested, so the later callbacks know a rename is in progress.
                    editedName = data.getStringExtra(TextActivity.OUTPUT_TEXT_PAYLOAD);
                    editedName = TextFormatting.sanityCast(editedName);
                    pendingNameUpdate = true;
                    requestPhotoEditForm();
                } else {
                    LogHelper.w(TAG, "TextActivity has returned without payload!");
                }
                break;
            case VerificationActivity.REQUEST_CODE: {
                LogHelper.i(TAG, "Received RESULT_OK from RealStatusConfirmActivity");
                // After verification, everything is reloaded so the screen reflects the new
                // status.
                startLoading();
                break;
            }
        }
    }

}
