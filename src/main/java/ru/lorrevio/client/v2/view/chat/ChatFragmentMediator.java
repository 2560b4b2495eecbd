/*
 * Drives a one-to-one chat screen. It reads the recipient id from the fragment arguments, loads
 * the recipient's profile, complaint state and message pages through controllers, and pushes the
 * results into the ChatFragment held in mView. Server responses flow through handleLoadedMessages,
 * which refreshes the recipient fields and merges each page into the shared messages list; paging,
 * the adapter and the rate-support prompt all read that list. A local broadcast receiver,
 * registered in initData and unregistered in onMediatorStop, turns incoming pushes into reloads or
 * system notifications. Each asynchronous outcome ends in changeState, whose value reaches the
 * view only while the mediator is not stopped. Controllers must be obtained in onMediatorCreate
 * before initData runs, because initData starts loading through them.
 */
package ru.lorrevio.client.v2.view.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.NewMessagesHolder;
import ru.lorrevio.client.R;
import ru.lorrevio.client.android.notifications.NotificationController;
import ru.lorrevio.client.gcm.SubscriptionType;
import ru.lorrevio.client.model.api.ChatBlockType;
import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.model.api.IAttachedPhoto;
import ru.lorrevio.client.model.api.IComplaint;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.api.IRecipient;
import ru.lorrevio.client.model.api.v5.chat.Message;
import ru.lorrevio.client.model.message.MessageFolder;
import ru.lorrevio.client.model.purchase.Product;
import ru.lorrevio.client.model.purchase.ProductUnblockChat;
import ru.lorrevio.client.ui.DialogsManager;
import ru.lorrevio.client.util.ChatUtils;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.chat.ChatController;
import ru.lorrevio.client.v2.controlles.chat.SupportTicketController;
import ru.lorrevio.client.v2.controlles.complaint.ComplaintController;
import ru.lorrevio.client.v2.controlles.contacts.ContactsController;
import ru.lorrevio.client.v2.controlles.photoalbum.PhotoAlbumController;
import ru.lorrevio.client.v2.controlles.products.ProductsController;
import ru.lorrevio.client.v2.controlles.profile.ProfileController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.network.api.data.IComplaintCause;
import ru.lorrevio.client.v2.network.api.data.IComplaintCausesList;
import ru.lorrevio.client.v2.network.api.data.IComplaintsState;
import ru.lorrevio.client.v2.network.api.data.IMessages;
import ru.lorrevio.client.v2.network.api.data.holder.IFoldersHolder;
import ru.lorrevio.client.v2.utils.vote.VoteTrigger;
import ru.lorrevio.client.v2.view.adapters.BaseRecycleAdapter;
import ru.lorrevio.client.v2.view.adapters.chat.ChatRecyclerAdapter;
import ru.lorrevio.client.v2.view.chat.component.ChatBlockView;
import ru.lorrevio.client.v2.view.chat.component.ChatMessagePanel;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.photoalbum.PhotoViewActivity;
import ru.lorrevio.client.v2.view.products.OnVipPurchasedListener;
import ru.lorrevio.client.v2.view.profile.ProfileActivityStub;
import ru.lorrevio.client.v2.view.profile.ProfileUtils;
import ru.lorrevio.client.v2.view.showcase.ShowcaseActivity;
import ru.lorrevio.client.v2.view.url.WebActivity;

/**
 * Besides the mediator role, acts as the listener for the message adapter, the input panel, VIP
 * purchases, list paging, a click listener and payment events, so many public methods are entry
 * points called by those components.
 */
public class ChatFragmentMediator extends FragmentMediator<ChatFragment>
        implements ChatRecyclerAdapter.ChatMessagesListener, OnVipPurchasedListener, BaseRecycleAdapter.OnMoreLoadingListener,
        ChatMessagePanel.IChatMessagePanelListener, View.OnClickListener, EventListener, ViewMediator.Representer {

    public static final String TAG = ChatFragmentMediator.class.getSimpleName();

    /**
     * Local broadcast action that pushReceiver listens for; the filter built from it is registered
     * in initData.
     */
    public static final String ACTION_UPDATE_CHAT = "api.method.chat.update.action";
    public static final IntentFilter chatUpdateFilter = new IntentFilter(ACTION_UPDATE_CHAT);

    /**
     * Filled by the injector in onMediatorCreate; pushReceiver uses it for pushes that belong to a
     * different conversation.
     */
    @Inject
    public NotificationController notificationController;

    /* state of view */
    @IntDef({
            STATE_INITIAL,
            STATE_NEW_MESSAGE,
            STATE_RETRY,
            STATE_MORE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadState {
    }
    /**
     * Load states handed to the view through changeState and showResult. STATE_MORE is the only
     * value loadMessages treats as appending; the other values clear the list before loading.
     */
    public static final int STATE_INITIAL = 0;
    public static final int STATE_NEW_MESSAGE = 1;
    public static final int STATE_RETRY = 2;
    public static final int STATE_MORE = 3;

    @IntDef({
            TYPE_MESSAGE,
            TYPE_PHOTO,
            TYPE_STICKER,
            TYPE_GEO
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }
    /**
     * Kind of the last outgoing message, stored in sentMessageType before a send; the shared send
     * callback reads it only to report geo sends.
     */
    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_GEO = 3;

    /**
     * Obtained in onMediatorCreate from ControllersProvider; each controller call in this class
     * passes this mediator as the subscriber that onMediatorDestroy later unsubscribes.
     */
    public ChatController chatController;
    public ContactsController contactsController;
    public ProductsController productsController;
    public ProfileController profileController;
    public ComplaintController complaintController;
    public PhotoAlbumController photoAlbumController;
    public SupportTicketController supportTicketController;

    /**
     * profile and recipient are refreshed from each messages response, and profile may also arrive
     * alone from loadProfile before the first page. The favourite, ignored and deleted flags
     * change only through setProfileStatus, which also refreshes the toolbar menu;
     * profileCanComplaint comes from the complaints state.
     */
    public IProfile profile;
    public IRecipient recipient;
    public boolean profileFavorite;
    public boolean profileIgnored;
    public boolean profileDeleted;
    public boolean profileCanComplaint;

    public @MessageType int sentMessageType;
    /**
     * Photos chosen for the next message, copied in onSendPhotos and emptied after a successful
     * send; null until the first selection, which hasAttachedPhotos tolerates.
     */
    public List<IPhoto> attachedPhotos;

    /**
     * recipientUserId comes from the fragment arguments (-1 when absent). recipientFolderId and
     * recipientContactId come from server responses and stay 0 until the first page arrives.
     * Ignoring the contact and clearing the history both use recipientContactId. albumId is the
     * album of the attached photos.
     */
    public int recipientUserId;
    public int recipientFolderId;
    public int recipientContactId;
    public long albumId;

    /**
     * Messages currently shown, mutated in place by merges, clears and removal of the rating
     * prompt. Its size is passed to the next page request and is compared with messagesCount to
     * decide whether more can be loaded. Example: 40 held with messagesCount 55 lets onMoreLoading
     * request another page.
     */
    public List<IMessage> messages = new ArrayList<>();
    public int messagesCount;
    public int unreadMessagesCount;
    /**
     * Id of the last push handled, so a repeated broadcast for the same message is skipped.
     */
    public int lastPushMessageId;

    /**
     * Starts at STATE_NEW_MESSAGE, the same value loadMessages sets while the first page is
     * pending.
     */
    public @LoadState int state = STATE_NEW_MESSAGE;
    /**
     * Taken from each messages response; it is false until one arrives, so photo sends before that
     * are refused with a dialog.
     */
    public boolean photoAttachmentsAllowed;

    /**
     * Handle incoming push notifications
     */
    public final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        // Reads the message and sender ids from string extras. A missing or non-numeric extra
        // throws NumberFormatException and leaves any value not yet parsed at 0. For example, a
        // valid messageId with a missing userId gives gcmUserId 0, so the push is handled as
        // another conversation's unless the profile id is also 0.
        @Override
        public void onReceive(Context context, Intent intent) {
            // profile supplies getRecipientId below, so pushes that arrive before it loads are
            // dropped rather than dereferencing null.
            if (profile == null) {
                LogHelper.w(TAG, "Chat has received GCM push notification before being ready to process it. Skip");
                return;
            }
            int messageId = 0;
            int gcmUserId = 0;
            try {
                messageId = Integer.valueOf(intent.getStringExtra("messageId"));
                gcmUserId = Integer.valueOf(intent.getStringExtra("userId"));
            } catch (NumberFormatException e) {
                LogHelper.e(TAG, e);
            }

            // Only the most recent id is remembered, so two alternating ids would both pass. A
            // push for this conversation reloads the chat; any other push becomes a system
            // notification.
            if (messageId != lastPushMessageId) {
                lastPushMessageId = messageId;
                if (gcmUserId == getRecipientId()) {
                    VoteTrigger.trigger(mView.getActivity(), 0, 2);
                    scrollOrShowNewMessage();
                } else {
                    notificationController.showPushNotification(context, intent.getExtras(),
                            SubscriptionType.SUBSCRIPTION_MESSAGES.getValue());
                }
            } else {
                LogHelper.v(TAG, "Skip duplicate GCM push notifications if any");
            }
        }
    };

    /**
     * True when the fragment was opened from a push or with no saved state. While it is set, each
     * loaded page also refreshes the folder counters, and a successful folder load clears it.
     */
    public boolean fromPush;

    /**
     * Removes the rating prompt added by prependRateSupportMessage: index 0 when the chat opened
     * with it, the end when a reload merged it in (it has no creation time).
     */
    public final void removeFirstMessage() {
        // Breaks right after the first removal, which keeps the for-each iterator from throwing
        // ConcurrentModificationException.
        for (IMessage message : messages) {
            if (message.getType() == IMessage.MessageType.RATE_SUPPORT) {
                messages.remove(message);
                break;
            }
        }
        // The list is refreshed and the block views are hidden whether or not a prompt was found.
        mView.updateMessageList();
        mView.hideBlockMessageContainer();
        mView.hideChatBlockedView();
    }

    /**
     * Files a profile complaint against the recipient with the chosen cause, passing the recipient
     * id twice. Success turns off further complaints for this screen; failure is only logged and
     * leaves the state unchanged.
     */
    public final void sendComplaint(@NonNull final IComplaintCause cause) {
        final String message = cause.getMessage();
        LogHelper.d(TAG, "Selected complaint cause = " + message);
        complaintController.addComplaint(this, recipientUserId, IComplaint.ComplaintType.ANKETA, recipientUserId,
                cause.getId(), new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String status) {
                LogHelper.d(TAG, "Complaint was sent " + message);
                profileCanComplaint = false;
                mView.updateToolbarMenuActions();
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                LogHelper.d(TAG, "Complaint sending error " + message);
            }
        });
    }

    public final void openRatings() {
        // Does nothing once the fragment is no longer attached to the mediator.
        if (mView != null) {
            MambaNavigationUtils.openRatings(mView.getActivity());
        }
    }

    /**
     * Open Gift Showcase for request gift
     */
    public final void requestGift() {
        // The gift showcase reads the online and contact flags from the recipient profile, so the
        // request stops early when neither profile nor recipient is known.
        if (getRecipientProfile() == null) {
            LogHelper.e(TAG, "Can not find recipient profile!");
            return;
        }

        if (mView != null) {
            onGiftButtonClick();
        }
    }

    /**
     * Adding calls the favourite API directly and, on success, sets favourite, clears ignored and
     * keeps the profile's deleted flag. Removing goes through removeFromFavorites, which moves the
     * contact into the folder named Income.
     */
    public final void toggleFavorite() {
        if (isProfileFavorite()) {
            AnalyticManager.sendChatScreenButtonEvent("menu_favorite_off");
            removeFromFavorites();
        } else {
            AnalyticManager.sendChatScreenButtonEvent("menu_favorite_on");
            chatController.addAnketaToFavourite(this, getRecipientUserId(), new Callbacks.ApiCallback() {
                @Override
                public void onSuccess(String status) {
                    setProfileStatus(true, false, profile.isDeleted());
                    mView.showSnackbar(status);
                    VoteTrigger.trigger(mView.getActivity(), 4);
                    changeState(STATE_INITIAL);
                }

                @Override
                public void onError(ProcessErrorInfo errorInfo) {
                    changeState(STATE_RETRY);
                }
            });
        }
    }

    /**
     * Uses the last location kept in settings; when none is stored, nothing is sent and no
     * feedback is shown.
     */
    public final void sendCurrentLocation() {
        Location location = MambaApplication.getSettings().getLocation();
        if (location != null) {
            sendLocationMessage(location);
        }
    }

    /**
     * Paired with the registration in initData. It needs the activity to reach
     * LocalBroadcastManager, so after detachment the receiver stays registered and only a warning
     * is logged.
     */
    public void unregisterPushReceiver() {
        if (mView != null && mView.getActivity() != null) {
            LocalBroadcastManager.getInstance(mView.getActivity()).unregisterReceiver(pushReceiver);
        } else {
            LogHelper.w(TAG, "Can't unregister GcmReceiver. View is null!");
        }
    }

    /**
     * A null profile leaves the current profile and flags untouched, yet the state still moves to
     * STATE_INITIAL. Ignored is true when either the ignore-list flag or the profile-level ignore
     * flag is set.
     */
    public final void applyProfile(IProfile profile) {
        if (profile != null) {
            this.profile = profile;
            setProfileStatus(profile.isInFavorite(), profile.isInIgnored() || profile.isAnketaIgnored(), profile.isDeleted());
            mView.onChatRecipientUpdated();
        }
        changeState(STATE_INITIAL);
    }

    /**
     * Overwrites profile with the response's recipient profile, even after applyProfile. It also
     * copies the paging total and the photo permission read by canLoadMoreMessages and
     * isPhotoAttachmentsAllowed. A recipientFolderId above 0 is what isRecipientInContacts reports
     * as a contact.
     */
    public final void applyMessagesInfo(IMessages response) {
        profile = response.getRecipient().getProfile();
        recipient = response.getRecipient();
        unreadMessagesCount = response.getRecipient().getUnreadCount();
        messagesCount = response.getRecipient().getMessagesCount();
        photoAttachmentsAllowed = response.isPhotoAttachmentsAllow();
        recipientFolderId = recipient.getFolderId();
        changeState(STATE_INITIAL);
    }

    /**
     * Removes the first folder whose iconName is VipBlocked from the caller's own list, so that
     * list loses it too, then hands the remaining folders to the application-wide
     * NewMessagesHolder.
     */
    public final void fillNewMessagesHolder(List<MessageFolder> folders) {
        MessageFolder vipChatFolder = null;
        for (MessageFolder folder : folders) {
            if (folder.iconName.equals("VipBlocked")) {
                vipChatFolder = folder;
                break;
            }
        }
        if (vipChatFolder != null) {
            folders.remove(vipChatFolder);
        }
        NewMessagesHolder newMessagesHolder = MambaApplication.getNewMessagesHolder();
        newMessagesHolder.fill(folders);
        newMessagesHolder.notifyNewMessagesCountChanged();
    }

    /**
     * Change UI state
     *
     * @param state new load state
     */
    public void changeState(@LoadState int state) {
        this.state = state;
        LogHelper.v(getLogTag(), "Change state to: " + state);
        // While the mediator is stopped, only the field changes. onMediatorStart calls showResult,
        // so the view catches up with the latest state rather than with each intermediate one.
        if (!mViewStopped) {
            showResult();
        }
    }

    @Override
    public List<Integer> defineSourceCategories() {
        // Only the payments category is requested. onDataUpdate receives events for it.
        return Arrays.asList(
                EventConfig.PAYMENTS
        );
    }

    /**
     * Prefers the profile set by applyProfile or by a messages response, then falls back to the
     * recipient's embedded profile; returns null before either has loaded.
     */
    @Nullable
    public IProfile getRecipientProfile() {
        if (profile != null) {
            return profile;
        }
        if (recipient != null) {
            return recipient.getProfile();
        }
        return null;
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataPresentAdapter) {
        // recipientUserId defaults to -1 when the argument is missing. Profile and complaint state
        // are fetched separately only while no recipient is known, but the first message page is
        // always requested.
        recipientUserId = mView.getArguments().getInt(ChatFragment.EXTRA_RECIPIENT_ID, -1);
        fromPush = mView.getArguments().getBoolean(ChatFragment.EXTRA_FROM_PUSH, false)
                || mSavedInstanceState == null;
        LocalBroadcastManager.getInstance(mView.getActivity())
                .registerReceiver(pushReceiver, chatUpdateFilter);

        if (recipient == null) {
            loadProfile(recipientUserId);
            loadComplaintsStates(recipientUserId);
        }
        loadMessages(STATE_INITIAL);
    }

    /**
     * Fetches folders to refresh the global new-message counters; success clears fromPush, so
     * later pages skip this call.
     */
    public void loadFolders() {
        LogHelper.v(TAG, "Loading folders");
        chatController.getFolders(this, new Callbacks.FoldersChatCallback() {
            @Override
            public void onFoldersLoaded(IFoldersHolder foldersHolder) {
                fillNewMessagesHolder(foldersHolder.getFolders());
                fromPush = false;
            }

            @Override
            public void onError(ProcessErrorInfo processErrorInfo) {
                changeState(STATE_RETRY);
            }
        });
    }

    /**
     * Any state other than STATE_MORE first clears the list and shows it empty, so the size passed
     * by loadOlderMessages is 0. STATE_MORE keeps the list and passes its current size.
     * STATE_NEW_MESSAGE is set right after the request is sent, and the callback later switches to
     * STATE_INITIAL or STATE_RETRY.
     */
    public synchronized void loadMessages(@LoadState int loadState) {
        if (loadState != STATE_MORE) {
            messages.clear();
            mView.updateMessageList();
        }

        loadOlderMessages();

        if (loadState != STATE_MORE) {
            changeState(STATE_NEW_MESSAGE);
        }
    }

    /**
     * Builds a client-side message that the server never sent; it carries the block reason as its
     * text and is marked incoming.
     */
    public final Message createRateSupportMessage(String reason) {
        Message rateSupportMessage = new Message();
        rateSupportMessage.setMessage(reason);
        rateSupportMessage.setType(IMessage.MessageType.RATE_SUPPORT);
        rateSupportMessage.setIncoming(true);

        return rateSupportMessage;
    }

    public final boolean isTicketRateRequired(IRecipient recipient) {
        // Null-safe; true only when the chat is blocked and the block key asks for a support
        // ticket rating.
        return recipient != null && recipient.isChatBlocked() && recipient.getChatBlockedKey() == ChatBlockType.TICKET_RATE_REQUIRED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored. A sent gift reloads the chat from scratch.
        // Returning from the VIP showcase does a full load when nothing is shown yet; otherwise it
        // reloads and then pushes the held messages and recipient profile to the view. A
        // REQUEST_CODE_LOCATION result sends the stored location.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.Activity.NEW_GIFT_ACTIVITY:
                    VoteTrigger.trigger(mView.getActivity(), 6);
                    loadMessages(STATE_INITIAL);
                    break;
                case ShowcaseActivity.REQUEST_CODE_VIP:
                    if (messages.isEmpty()) {
                        loadMessages(STATE_INITIAL);
                    } else {
                        OnChatUpdateListener onChatUpdateListener = new OnChatUpdateListener() {
                            @Override
                            public void onChatUpdated() {
                                mView.updateChat(messages, getRecipient().getProfile());
                            }
                        };
                        reloadChat(false, onChatUpdateListener);
                    }
                    break;
                case Constants.Activity.REQUEST_CODE_LOCATION:
                    sendCurrentLocation();
                    break;

            }
        }
    }

    /**
     * Invoke when action was chosen after been chat blocked.
     *
     * @param actionType passed from ChatBlockView
     */
    @SuppressWarnings("unused")
    public void onChatBlockAction(@NotNull ChatBlockView.ActionType actionType) {
        LogHelper.d(TAG, "Current chat blocked action = " + actionType);
        // Maps each block-screen action to its flow. Only ticket creation also hides the blocked
        // view here, and ACTION_CLOSE passes true to closeFragment where onClick passes false.
        switch (actionType) {
            case ACTION_ENCOUNTERS:
                openRatings();
                break;
            case ACTION_ADD_PHOTO:
                onPhotoUploadRequest();
                break;
            case ACTION_ACTIVATE_VIP:
                onActivateButtonClick();
                break;
            case ACTION_MAKE_GIFT:
                requestGift();
                break;
            case ACTION_VERIFY_USER:
                openPhoneConfirm();
                break;
            case ACTION_CREATE_TICKET:
                openSupportTicket();
                mView.hideChatBlockedView();
                break;
            case ACTION_CLOSE:
                mView.closeFragment(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Any click routed here is treated as back: it logs the analytics event and closes without
        // the flag used by the block and ignore flows.
        AnalyticManager.sendChatScreenButtonEvent("back");
        if (mView != null) {
            mView.closeFragment(false);
        }
    }

    /**
     * Deleted or unknown recipients cannot be reported. The loaded causes open a dialog, and the
     * choice made there goes to ignoreAnketa, which ignores the profile first and files the
     * complaint only after that succeeds.
     */
    public void onComplaintRequest() {
        if (isRecipientUnavailable()) {
            return;
        }
        complaintController.getComplaintCauses(this, recipientUserId, IComplaint.ComplaintType.ANKETA, recipientUserId,
                new Callbacks.ObjectCallback<IComplaintCausesList>() {
            @Override
            public void onObjectReceived(IComplaintCausesList causesList) {
                showComplaintDialog(causesList.getCauses());
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                LogHelper.d(TAG, "Loading complaint causes error!");
            }
        });
    }

    /**
     * Two-step flow: it moves the recipient's contact to the ignore list and then, only when
     * deleteContacts is true, deletes it. ignoreCallback, with its snackbar and screen close, runs
     * only after that deletion, so with deleteContacts false a successful move shows nothing.
     */
    public void onContactIgnoreRequest(final boolean deleteContacts) {
        final List<Integer> contactIds = new ArrayList<>();
        contactIds.add(recipientContactId);
        final Callbacks.ApiCallback ignoreCallback = new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String status) {
                mView.showSnackbar(status);
                mView.closeFragment(true);
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                changeState(STATE_RETRY);
            }
        };
        contactsController.moveContactsToIgnoreList(this, contactIds, new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String status) {
                if (deleteContacts) {
                    contactsController.deleteIgnoredContacts(ChatFragmentMediator.this, contactIds, ignoreCallback);
                }

            }

            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                changeState(STATE_RETRY);
            }
        });
    }

    @Override
    public void onDataUpdate(int category, int event, @Nullable Bundle bundle) {
        // Events arrive here for the payments category declared in defineSourceCategories. Only
        // event 32 carrying a bundle whose extra_showcase_type is 1 reloads the chat, without
        // scrolling.
        if (event == 32 && bundle != null) {
            if (bundle.getInt("extra_showcase_type") == 1) {
                updateChatMessages(false);
            }
        }
    }

    public void onDeleteContact() {
        AnalyticManager.sendChatScreenButtonEvent("menu_delete_contact");
        mView.showDeleteContactDialog();
    }

    public void onFavoriteStateChangeRequest() {
        // Blocked for deleted or unknown recipients, like the gift and profile requests below.
        if (!isRecipientAvailable()) {
            return;
        }
        toggleFavorite();
    }

    public void onGiveAGiftRequest() {
        if (!isRecipientAvailable()) {
            return;
        }
        AnalyticManager.sendChatScreenButtonEvent("menu_gift");
        // Uses the profile id, whereas onGiftButtonClick uses recipientUserId from the arguments.
        MambaNavigationUtils.openGiftsShowcaseActivity(mView, getRecipientProfile().getId(),
                getRecipientProfile().isOnline(), getRecipientProfile().isMyContact());
    }

    @Override
    public void onImageAttachedClick(IMessage message, int currentPhotoPos) {
        ArrayList<IPhoto> photos = new ArrayList<>();
        // Keeps only the attachments that are IPhoto instances, because the viewer takes photos;
        // currentPhotoPos is passed through unchanged.
        for (IAttachedPhoto p : message.getOptions().getPhotos()) {
            if (IPhoto.class.isInstance(p)) {
                photos.add((IPhoto) p);
            }
        }
        Intent intent = PhotoViewActivity.getIntent(mView.getActivity(), getRecipientId(), photos, currentPhotoPos, false);
        mView.startActivity(intent);
    }

    @Override
    public void onLinkClick() {
        // Opens a fixed landing page in the in-app web screen, titled with the know_more string.
        String messagePageUrl = "https://www.dating.example/elections/landing";
        Intent intent = WebActivity.getIntent(mView.getActivity(), messagePageUrl, R.string.know_more);
        mView.startActivity(intent);
    }

    @Override
    public void onLocationButtonClick() {
        LogHelper.v(TAG, "Location send request...");
        // ChooseLocationStrategy gets the first chance to handle the request; only when it returns
        // false is the stored location sent at once.
        if (!new ChooseLocationStrategy().chooseLocation(mView)) {
            sendCurrentLocation();
        }
    }

    @Override
    public void onMediatorCreate() {
        // Injection comes first so that notificationController is set before any push arrives; the
        // controllers are then fetched once for the mediator's lifetime.
        Injector.getAppComponent().inject(this);

        chatController = ControllersProvider.getInstance().getController(ChatController.class);
        contactsController = ControllersProvider.getInstance().getController(ContactsController.class);
        productsController = ControllersProvider.getInstance().getController(ProductsController.class);
        profileController = ControllersProvider.getInstance().getController(ProfileController.class);
        complaintController = ControllersProvider.getInstance().getController(ComplaintController.class);
        photoAlbumController = ControllersProvider.getInstance().getController(PhotoAlbumController.class);
        supportTicketController = ControllersProvider.getInstance().getController(SupportTicketController.class);
    }

    @Override
    public void onMediatorDestroy() {
        // Each controller is null-checked before this mediator is unsubscribed from it. Calls made
        // through a cleared controller field after this point would throw NullPointerException.
        if (chatController != null) {
            chatController.unsubscribe(this);
        }
        if (contactsController != null) {
            contactsController.unsubscribe(this);
        }
        if (productsController != null) {
            productsController.unsubscribe(this);
        }
        if (profileController != null) {
            profileController.unsubscribe(this);
        }
        if (complaintController != null) {
            complaintController.unsubscribe(this);
        }
        if (photoAlbumController != null) {
            photoAlbumController.unsubscribe(this);
        }
        if (supportTicketController != null) {
            supportTicketController.unsubscribe(this);
        }
        chatController = null;
        contactsController = null;
        productsController = null;
        complaintController = null;
        photoAlbumController = null;
        supportTicketController = null;
    }

    @Override
    public void onMoreLoading() {
        // Ignores the request once every message counted by the server is held.
        if (canLoadMoreMessages()) {
            loadMessages(STATE_MORE);
        }
    }

    @Override
    public void onPanelClick() {
        // Only the TICKET_OPENING_REQUIRED block makes a panel click open the support-ticket
        // prompt; other clicks do nothing here.
        if (recipient != null
                && recipient.getChatBlockedKey() == ChatBlockType.TICKET_OPENING_REQUIRED) {
            mView.showOpenSupportTicket();
        }
    }

    @Override
    public void onPhotoClick(IMessage message) {
        // Album and photo ids arrive as strings and must be numeric, or parseLong throws
        // NumberFormatException. The album owner is taken to be the current user for incoming
        // messages and the recipient otherwise.
        long albumId = Long.parseLong(message.getOptions().getAlbumId());
        long photoId = Long.parseLong(message.getOptions().getPhotoId());
        int albumProfileId = message.isIncoming() ?
                MambaApplication.getSettings().getUserID() :
                getRecipientId();
        mView.startActivity(PhotoViewActivity.getIntent(mView.getActivity(), albumProfileId, albumId, photoId));
    }

    public void onRecipientExploreRequest() {
        if (!isRecipientAvailable()) {
            return;
        }
        AnalyticManager.sendChatScreenButtonEvent("menu_profile");
        openRecipientActivity();
    }

    public void onSendMessageButtonClick() {
        String message = mView.getChatMessagePanel().getMessage();
        // Needs a loaded profile and either text or attached photos. Plain text goes to
        // sendMessage; photos go to sendPhotoMessage only when the server allows attachments. The
        // panel is cleared on every path inside this check, including when the not-allowed dialog
        // is shown, so the typed text is dropped then.
        if (profile != null && (!TextUtils.isEmpty(message) || hasAttachedPhotos())) {
            if (!hasAttachedPhotos()) {
                sendMessage(message);
            } else {
                if (isPhotoAttachmentsAllowed()) {
                    sendPhotoMessage(message);
                } else {
                    showPhotoAttachNotAllowed();
                }
            }
            mView.getChatMessagePanel().clearState();
        }

    }

    @Override
    public void onSendPhotos(List<IPhoto> photos, long albumId) {
        if (isPhotoAttachmentsAllowed()) {
            // Copies the picked photos so later changes to the caller's list do not alter what is
            // sent, remembers their album, then reuses the normal send path.
            attachedPhotos = new ArrayList<>(photos);
            this.albumId = albumId;
            onSendMessageButtonClick();
        } else {
            showPhotoAttachNotAllowed();
        }
    }

    @Override
    public void onSendSticker(int stickerId) {
        // Non-VIP users get a dialog instead. Its positive button opens the VIP showcase, and both
        // buttons log an analytics event. VIP users send only once the profile is loaded.
        if (MambaApplication.getSettings().isVIPUser()) {
            if (profile != null) {
                sendStickerMessage(stickerId);
            }
        } else {
            DialogsManager.showStickerVipDialog(mView.getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticManager.sendPopupStickersButtonEvent("getVIP");
                    MambaNavigationUtils.openVipShowcase(mView.getActivity(), 7, true);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticManager.sendPopupStickersButtonEvent("later");
                }
            });
        }
    }

    @Override
    public void onUserAvatarClick() {
        AnalyticManager.sendChatScreenButtonEvent("profile");
        openRecipientActivity();
    }

    @Override
    public void onUserLocationClick(double recipientLat, double recipientLon) {
        // Starts the route at the user's stored location, or at the recipient's own point when
        // none is stored, and centres the map on that start.
        Location userLocation = MambaApplication.getSettings().getLocation();

        double userLat = recipientLat;
        double userLon = recipientLon;
        if (userLocation != null) {
            userLat = userLocation.getLatitude();
            userLon = userLocation.getLongitude();
        }
        // Locale.ENGLISH keeps a decimal point in each %f; a comma-decimal locale would print
        // 55,75 and break the comma-separated coordinate pairs.
        String query = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f&ll=%f,%f",
                userLat, userLon, recipientLat, recipientLon, userLat, userLon);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(query));
        // The intent is limited to the Google Maps app. resolveActivity returns null when no
        // activity matches, and the check avoids the ActivityNotFoundException that startActivity
        // would throw.
        intent.setPackage("com.google.android.apps.maps");

        if (intent.resolveActivity(mView.getActivity().getPackageManager()) != null) {
            mView.startActivity(intent);
        } else {
            LogHelper.w(TAG, "Can not open Google Maps");
        }
    }

    public void openMainActivity() {
        Intent intent = MainActivity.getIntent(mView.getActivity());
        mView.startActivity(intent);
        // Finishes the current activity after starting the main one.
        mView.getActivity().finish();
    }

    public void openRecipientActivity() {
        openRecipientActivity(0);
    }

    public final void loadAlbumPhotos(long albumId) {
        LogHelper.v(TAG, "Loading photos for album: " + albumId);
        // Called from createAlbumsCallback with the default album; the result reaches
        // fillMutualStub through createAlbumCallback.
        photoAlbumController.getPhotosForAlbum(this, recipientUserId, albumId, 10000, 0, createAlbumCallback());
    }

    public void sendLocationMessage(Location location) {
        // Each of the four send methods disables the input panel and uses createSendCallback,
        // which re-enables the panel on error, or through onMessageSent on success. Coordinates
        // are narrowed from double to float here.
        sentMessageType = TYPE_GEO;
        AnalyticManager.sendChatScreenButtonEvent("send_geo");
        mView.getChatMessagePanel().setEnabled(false);
        chatController.sendLocationMessage(this, recipientUserId,
                (float) location.getLatitude(),
                (float) location.getLongitude(),
                createSendCallback());
    }

    public void sendMessage(String message) {
        sentMessageType = TYPE_MESSAGE;
        AnalyticManager.sendChatScreenButtonEvent("send_message");
        mView.getChatMessagePanel().setEnabled(false);
        // Addresses the profile's user id, so profile must already be loaded;
        // onSendMessageButtonClick checks that before calling.
        chatController.sendMessage(this, profile.getUserId(), message, createSendCallback());
    }

    public void sendPhotoMessage(String message) {
        // Needs attachedPhotos to be set, as onSendPhotos does before reaching the send path; only
        // the photo ids and their album are sent.
        mView.getChatMessagePanel().setEnabled(false);
        sentMessageType = TYPE_PHOTO;
        List<Long> photoIds = new ArrayList<>();
        for (IPhoto photo : attachedPhotos) {
            photoIds.add(photo.getId());
        }
        chatController.sendPhotoMessage(this, profile.getUserId(), message, albumId, photoIds, createSendCallback());
    }

    public void sendStickerMessage(int stickerId) {
        // Reached from onSendSticker only for VIP users with a loaded profile.
        sentMessageType = TYPE_STICKER;
        mView.getChatMessagePanel().setEnabled(false);
        chatController.sendStickerMessage(this, profile.getUserId(), stickerId, createSendCallback());
    }

    public void setProfileStatus(boolean isFavorite, boolean isIgnored, boolean isDeleted) {
        this.profileFavorite = isFavorite;
        this.profileIgnored = isIgnored;
        this.profileDeleted = isDeleted;
        // Every flag change goes through here, so the toolbar menu refreshes along with it.
        mView.updateToolbarMenuActions();
    }

    public void showResult() {
        LogHelper.v(getLogTag(), "Show results: " + state);
        // Called from changeState and onMediatorStart; does nothing without a view.
        if (mView != null) {
            mView.setState(state);
        }
    }

    public final void moveToIncomeFolder(List<MessageFolder> folders) {
        // Moves the recipient's contact into the folder named Income; success clears favourite and
        // ignored. If no such folder exists, nothing is requested and no state change is reported.
        for (final MessageFolder folder : folders) {
            if ("Income".equals(folder.iconName)) {
                List<Integer> contactIds = new ArrayList<>();
                contactIds.add(recipientContactId);
                chatController.moveContactsToFolder(this, folder.id, contactIds, new Callbacks.ApiCallback() {
                    @Override
                    public void onSuccess(String status) {
                        mView.showSnackbar(status);
                        setProfileStatus(false, false, profile.isDeleted());
                        changeState(STATE_INITIAL);
                    }

                    @Override
                    public void onError(ProcessErrorInfo errorInfo) {
                        changeState(STATE_RETRY);
                    }
                });
                break;
            }
        }
    }

    public final void scrollOrShowNewMessage() {
        // The position is read before the reload starts, because merging new messages changes the
        // list. When the list was in its down position, it scrolls to position 0 after the reload;
        // otherwise a new-message button is shown.
        final boolean scroll = mView.isMessagesListInDownPosition();
        OnChatUpdateListener onChatUpdateListener = new OnChatUpdateListener() {
            @Override
            public void onChatUpdated() {
                if (scroll) {
                    mView.scrollToPosition(0);
                } else {
                    mView.showNewMessageButton();
                }
            }
        };
        reloadChat(false, onChatUpdateListener);
    }

    public final void onMessageSent() {
        // Runs after any successful send. The empty-chat stub is hidden if nothing was held, and
        // attached photos are cleared so hasAttachedPhotos stops routing later sends through the
        // photo path. The chat then reloads and scrolls to position 0.
        VoteTrigger.trigger(mView.getActivity(), 8, 2);
        mView.getChatMessagePanel().setEnabled(true);
        if (!hasMessages()) {
            mView.setStartStubVisibility(false);
        }
        if (hasAttachedPhotos()) {
            attachedPhotos.clear();
        }

        updateChatMessages(true);
    }

    public final void handleLoadedMessages(IMessages response) {
        // Order matters: the contact id and profile are applied before applyMessagesInfo
        // overwrites profile and recipient from the same response, which makes getRecipient below
        // non-null. The view receives only the new page, which is then merged into messages for
        // the list. fromPush pulls folders until one folder load succeeds, and three or more held
        // messages fire VoteTrigger.
        recipientContactId = response.getRecipient().getContactId();
        applyProfile(response.getRecipient().getProfile());
        List<IMessage> newMessages = response.getMessages();

        applyMessagesInfo(response);
        mView.updateChat(newMessages, getRecipient().getProfile());

        ChatUtils.mergeMessages(messages, newMessages);
        LogHelper.d(TAG, "Messages loaded: " + newMessages.size());

        mView.updateMessageList();

        if (fromPush) {
            loadFolders();
        }

        if (messages.size() >= 3) {
            VoteTrigger.trigger(mView.getActivity(), 0, 1);
        }
    }

    public final void fillMutualStub(List<IPhoto> photos) {
        int currentPos = 0;
        // Expects at least one held message and a loaded profile, because messages.get(0) throws
        // on an empty list. The photo whose square URL matches the first message's photoFrom
        // becomes the start position; with no match or no options the position is 0. Example: a
        // photoFrom equal to the third photo's URL gives currentPos 2.
        IMessage message = messages.get(0);
        if (message.getOptions() != null && message.getOptions().getPhotoFrom() != null) {
            for (IPhoto photo : photos) {
                if (message.getOptions().getPhotoFrom().equals(photo.getSquarePhotoUrl())
                        || message.getOptions().getPhotoFrom().equals(photo.getSquarePhotoUrl())) {
                    currentPos = photos.indexOf(photo);
                    break;
                }
            }
        }
        mView.fillMutualStub(photos,
                profile.getName(),
                new TimeStampDecorator(message.getTimeCreated(), mView.getActivity()).toTimePeriods(),
                currentPos,
                profile.getGender());
    }

    /**
     * @param hitPlaceCode need send hit place to open profile
     */
    public void openRecipientActivity(int hitPlaceCode) {
        // hitPlaceCode goes into the intent builder, while the EXTRA_HIT_PLACE_CODE extra is set
        // to 3 afterwards regardless of it.
        Intent intent = ProfileActivityStub.getIntent(mView.getActivity(), getRecipientUserId(), hitPlaceCode);
        int hitPlaceType = 3;
        intent.putExtra("EXTRA_HIT_PLACE_CODE", hitPlaceType);
        MambaNavigationUtils.openActivityWithSendEvent(mView.getActivity(), intent, "Screen_Profile_Other");
    }

    public final void openVipShowcase(int hitPlace) {
        MambaNavigationUtils.openVipShowcase(mView, hitPlace, true);
    }

    /**
     * Load contact recipient profile
     *
     * @param recipientUserId user id of the recipient
     */
    public final void loadProfile(int recipientUserId) {
        // The result arrives in profileCallback, which applies it to the screen.
        chatController.getProfile(this, recipientUserId, profileCallback);
    }

    public final void showComplaintDialog(@NonNull final List<IComplaintCause> causes) {
        // Choosing a cause does not file the complaint directly; it goes through ignoreAnketa
        // first.
        ProfileUtils.showComplainDialog(mView.getActivity(), causes, new ProfileUtils.OnComplaintSelectedListener() {
            @Override
            public void onComplaintSelected(IComplaintCause cause) {
                ignoreAnketa(cause);
            }
        });
    }

    public final void showPhotoAttachNotAllowed() {
        // The dialog's button only dismisses it.
        DialogsManager.showAlertDialog(mView.getActivity(), R.string.chat_not_attach_image,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
    }

    public final void openPhoneConfirm() {
        MambaNavigationUtils.openPhoneConfirm(mView, true);
    }

    public final void updateChatMessages(boolean scrollToTop) {
        // Reloads without a completion listener.
        reloadChat(scrollToTop, null);
    }

    public final void reloadChat(final boolean scrollToTop, @Nullable final OnChatUpdateListener onChatUpdateListener) {
        // Passes 60 and 0 where loadOlderMessages passes 20 and the held count, then applies the
        // same rating-prompt insertion and handleLoadedMessages. The listener runs after the
        // merge, so it sees the updated messages. On error only STATE_RETRY is set, and the
        // listener is skipped.
        chatController.getMessages(this, getRecipientUserId(), 60, 0, new Callbacks.MessagesCallback() {
            @Override
            public void onMessagesLoaded(IMessages response) {
                if (isTicketRateRequired(response.getRecipient())) {
                    response = prependRateSupportMessage(response, response.getRecipient().getChatBlockedReason());
                }
                handleLoadedMessages(response);
                mView.hideRefreshAnimation();
                if (scrollToTop) {
                    mView.scrollToPosition(0);
                }
                if (onChatUpdateListener != null) {
                    onChatUpdateListener.onChatUpdated();
                }
            }

            @Override
            public void onError(ProcessErrorInfo errorInfo) {
                changeState(STATE_RETRY);
            }
        });
    }

    /**
     * @return true if the chat has more messages than are loaded, otherwise false
     */
    public boolean canLoadMoreMessages() {
        return (messages.size() < messagesCount);
    }

    public void clearMessages() {
        messages.clear();
    }

    public final IMessages prependRateSupportMessage(@NonNull IMessages response, String reason) {
        // Inserts at index 0 of the response's own message list, so that list must be mutable; the
        // same response object is returned.
        response.getMessages().add(0, createRateSupportMessage(reason));

        return response;
    }

    public final void ignoreAnketa(final IComplaintCause cause) {
        // Ignores the profile first. On success it sets ignored while keeping the deleted flag,
        // also moves the contact to the ignore list when there is one (contact id not 0), and only
        // then files the complaint. A failed ignore files no complaint.
        chatController.addAnketaToIgnore(this, recipientUserId, new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String status) {
                setProfileStatus(false, true, profileDeleted);
                if (recipientContactId != 0) {
                    onContactIgnoreRequest(false);
                }

                mView.showSnackbar(status);
                changeState(STATE_INITIAL);

                sendComplaint(cause);
            }

            @Override
            public void onError(ProcessErrorInfo errorInfo) {
                changeState(STATE_RETRY);
            }
        });
    }

    /**
     * @return  {@link #unreadMessagesCount}
     */
    public int getChatUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public List<IMessage> getMessages() {
        return messages;
    }

    public IRecipient getRecipient() {
        return recipient;
    }

    public int getRecipientId() {
        // Reads the loaded profile's id and throws NullPointerException before a profile is
        // loaded; getRecipientUserId instead returns the id taken from the fragment arguments.
        return profile.getId();
    }

    public int getRecipientUserId() {
        return recipientUserId;
    }

    public final void changeIncognitoAccess(boolean isEnabled) {
        // Success shows the server's status text as a toast and reloads without scrolling.
        chatController.changeIncognitoAccess(this, getRecipientId(), isEnabled, new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String status) {
                Toast.makeText(mView.getActivity(), status, Toast.LENGTH_SHORT).show();
                updateChatMessages(false);
            }

            @Override
            public void onError(ProcessErrorInfo errorInfo) {
                changeState(STATE_RETRY);
            }
        });
    }

    /**
     * Checks if there are photos attached to the message.
     *
     * @return true if there are some
     */
    public boolean hasAttachedPhotos() {
        return attachedPhotos != null && !attachedPhotos.isEmpty();
    }

    /**
     * @return true if there are some messages
     */
    public boolean hasMessages() {
        return !messages.isEmpty();
    }

    public final void loadComplaintsStates(int profileId) {
        // Its result goes to createComplaintsStateCallback, which decides profileCanComplaint.
        complaintController.getComplaintsStates(this, profileId, IComplaint.ComplaintType.ANKETA, createComplaintsStateCallback());
    }

    public boolean isLocationSendSupport() {
        return true;
    }

    public boolean isPhotoAttachmentsAllowed() {
        return photoAttachmentsAllowed;
    }

    public boolean isProfileCanComplaint() {
        return profileCanComplaint;
    }

    public boolean isProfileDeleted() {
        return profileDeleted;
    }

    public boolean isProfileFavorite() {
        return profileFavorite;
    }

    public boolean isProfileIgnored() {
        return profileIgnored;
    }

    public boolean isRecipientInContacts() {
        // Follows the folder id from the last messages response; the initial 0 means not a
        // contact.
        return recipientFolderId > 0;
    }

    public final Callbacks.ObjectCallback<IComplaintsState> createComplaintsStateCallback() {
        return new Callbacks.ObjectCallback<IComplaintsState>() {
            @Override
            public void onObjectReceived(IComplaintsState complaintsState) {
                // Complaining is allowed only when no complaint exists yet and the server permits
                // it; on error the flag keeps its previous value, false by default.
                profileCanComplaint = (complaintsState.getExistingComplaint() == null) &&
                        complaintsState.getPermissions().isAllowedToComplain();
                mView.updateToolbarMenuActions();
            }

            @Override
            public void onError(ProcessErrorInfo errorInfo) {
                // do nothing
            }
        };
    }

    /**
     * Shared callback for loadProfile; errors leave the screen as it is.
     */
    public Callbacks.ObjectCallback<IProfile> profileCallback = new Callbacks.ObjectCallback<IProfile>() {
        @Override
        public void onObjectReceived(IProfile profile) {
            applyProfile(profile);
            changeState(STATE_INITIAL);
        }

        @Override
        public void onError(ProcessErrorInfo errorInfo) {
            // do nothing
        }
    };

    /**
     * Takes the first album flagged as default and loads its photos. When none is default, or the
     * album list fails, the stub is filled with an empty photo list so it still appears.
     */
    public final Callbacks.DataListCallback<IAlbum> createAlbumsCallback() {
        return new Callbacks.DataListCallback<IAlbum>() {
            @Override
            public void onDataAvailable(List<IAlbum> data) {
                for (IAlbum album : data) {
                    if (album.isDefault()) {
                        loadAlbumPhotos(album.getId());
                        return;
                    }
                }
                fillMutualStub(new ArrayList<IPhoto>());
            }

            @Override
            public void onError(ProcessErrorInfo processErrorInfo) {
                LogHelper.w(TAG, "Error while loading albums");
                fillMutualStub(new ArrayList<IPhoto>());
            }
        };
    }

    /**
     * Errors here leave the stub unfilled, unlike the album-list error path.
     */
    public final Callbacks.ObjectCallback<IAlbum> createAlbumCallback() {
        return new Callbacks.ObjectCallback<IAlbum>() {
            @Override
            public void onObjectReceived(IAlbum album) {
                List<IPhoto> photos = album.getPhotos();
                fillMutualStub(photos);
            }

            @Override
            public void onError(ProcessErrorInfo processErrorInfo) {
            }
        };
    }

    /**
     * Load albums
     */
    public void loadAlbums() {
        photoAlbumController.getAlbums(this, recipientUserId, 10000, false, createAlbumsCallback());
    }

    public final Callbacks.ApiCallback createSendCallback() {
        return new Callbacks.ApiCallback() {
            @Override
            public void onError(ProcessErrorInfo errorInfo) {
                mView.getChatMessagePanel().setEnabled(true);
                changeState(STATE_RETRY);
            }

            @Override
            public void onSuccess(String content) {
                LogHelper.d(TAG, content);
                // sentMessageType is a single field, so when sends overlap this check sees
                // whichever type was set last.
                if (sentMessageType == TYPE_GEO) {
                    AnalyticManager.sendGeoSentEvent();
                }
                onMessageSent();
            }
        };
    }

    public void notEnoughCoins() {
        // Opens the coins showcase when a purchase lacks funds.
        MambaNavigationUtils.openCoinsShowcase(mView.getActivity(), 2, true);
    }

    public void onActivateButtonClick() {
        openVipShowcase(8);
    }

    public void onAttachedPhotoDelete(IPhoto photo) {
        // Needs attachedPhotos to be set already; removal matches by the photo's equals.
        attachedPhotos.remove(photo);
    }

    public void onBackPressed() {
        VoteTrigger.trigger(mView.getActivity(), 0, 4);
    }

    @SuppressWarnings("unused")
    public void onBuyContactButtonClick() {
        // Buys the chat-unblock product for the recipient's profile id. Once it is available, the
        // chat reloads and the view is refreshed with the held messages and profile. Lack of coins
        // opens the coins showcase; other failures set STATE_RETRY.
        productsController.purchaseAccountProduct(this, new ProductUnblockChat(getRecipientId()), new Callbacks.ProductCallbackEx() {
            @Override
            public void onProductAvailable(Product product, String message) {
                OnChatUpdateListener onChatUpdateListener = new OnChatUpdateListener() {
                    @Override
                    public void onChatUpdated() {
                        mView.updateChat(messages, profile);
                    }
                };
                reloadChat(false, onChatUpdateListener);
            }

            @Override
            public void onError(ProcessErrorInfo errorInfo) {
                changeState(STATE_RETRY);
            }

            @Override
            public void onNotEnoughCoins() {
                notEnoughCoins();
            }

            @Override
            public void onFailure(Map<String, String> debugInfo) {
                changeState(STATE_RETRY);
            }
        });
    }

    @Override
    public void onChangeIncognitoAccess(boolean isEnabled) {
        changeIncognitoAccess(isEnabled);
    }

    public void onClearMessagesRequest() {
        // Clears the history on the server by contact id, then empties the local list before
        // reloading, so old messages are not merged back.
        chatController.clearMessages(this, recipientContactId, new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String status) {
                clearMessages();
                updateChat();
                mView.showSuccessClearedMessages();
            }

            @Override
            public void onError(ProcessErrorInfo errorInfo) {
                changeState(STATE_RETRY);
            }
        });
    }

    @Override
    public void onFillProfileClick() {
        MambaNavigationUtils.openEditProfile(mView, MambaApplication.getSettings().getUserID(), 1, false);
    }

    @SuppressWarnings("unused")
    public void onGiftButtonClick() {
        // Called from requestGift after the recipient profile has been checked; called with no
        // profile loaded, it throws.
        MambaNavigationUtils.openGiftsShowcaseActivity(mView, getRecipientUserId(),
                getRecipientProfile().isOnline(), getRecipientProfile().isMyContact());
    }

    @Override
    public void onIncognitoAccessedButtonClick() {
        openRecipientActivity();
    }

    @Override
    public void onLoadPhotosClick() {
        // Opens the current user's own profile editor, as onFillProfileClick does, but with 0
        // instead of 1.
        MambaNavigationUtils.openEditProfile(mView, MambaApplication.getSettings().getUserID(), 0, false);
    }

    @Override
    public void onNavigationUpdate(int navigationRes, int newPosition) {
        // do nothing
    }

    public final void onPhotoUploadRequest() {
        mView.showChoosePhotoDialog();
    }

    @Override
    public void onMediatorStart() {
        // Replays the latest state to the restarted view, covering changes made while it was
        // stopped.
        showResult();
    }

    @Override
    public void onMediatorStop() {
        // Push handling stops here; only initData registers the receiver.
        unregisterPushReceiver();
    }

    @Override
    public void onSendButtonClick() {
        onSendMessageButtonClick();
    }

    @Override
    public void onSupportRateClick(int ratingStars) {
        // After a successful rating, removeFirstMessage runs at once on the current list while the
        // reload started just before is still pending.
        supportTicketController.rateCurrentTicket(this, ratingStars, new Callbacks.TicketCallback() {
            @Override
            public void onSuccess() {
                LogHelper.i(TAG, "Ticket successfully rated");
                updateChatMessages(true);
                removeFirstMessage();
            }
        });
    }

    @Override
    public void onVipPurchased(String message) {
        updateChatMessages(false);
    }

    /**
     * Open recipient profile
     *
     * @param hitPlaceCode need send hit place to open profile
     */
    public void openProfileWithPhoto(int hitPlaceCode) {
        openRecipientActivity(hitPlaceCode);
    }

    @Override
    public void representInitData() {
        // do nothing
    }

    @Override
    public void representInitError(int errorCode) {
        // do nothing
    }

    public final boolean isRecipientUnavailable() {
        // The two checks are exact inverses; a deleted profile counts as unavailable, just like a
        // missing one.
        return getRecipientProfile() == null || getRecipientProfile().isDeleted();
    }

    public final boolean isRecipientAvailable() {
        return getRecipientProfile() != null && !getRecipientProfile().isDeleted();
    }

    public final void loadOlderMessages() {
        // Passes 20 and the number of messages already held, so each page continues from the list
        // as shown. Success sets STATE_INITIAL and an error sets STATE_RETRY.
        chatController.getMessages(this, getRecipientUserId(), 20, messages.size(), new Callbacks.MessagesCallback() {
            @Override
            public void onMessagesLoaded(IMessages response) {
                if (isTicketRateRequired(response.getRecipient())) {
                    response = prependRateSupportMessage(response, response.getRecipient().getChatBlockedReason());
                }
                handleLoadedMessages(response);
                changeState(STATE_INITIAL);
            }

            @Override
            public void onError(ProcessErrorInfo errorInfo) {
                changeState(STATE_RETRY);
            }
        });
    }

    public final void removeFromFavorites() {
        // Favourites are left by moving the contact to the Income folder, which needs a fresh
        // folder list first.
        chatController.getFolders(this, new Callbacks.FoldersChatCallback() {
            @Override
            public void onFoldersLoaded(IFoldersHolder foldersHolder) {
                moveToIncomeFolder(foldersHolder.getFolders());
            }

            @Override
            public void onError(ProcessErrorInfo processErrorInfo) {
                changeState(STATE_RETRY);
            }
        });
    }

    public void updateChat() {
        // Same as updateChatMessages(true); used after the history is cleared.
        updateChatMessages(true);
    }

    /**
     * Lets callers of reloadChat act after the response has been merged into messages.
     */
    public interface OnChatUpdateListener {
        void onChatUpdated();
    }

    public final void openSupportTicket() {
        // Success reloads the chat and scrolls to position 0.
        supportTicketController.openTicket(this, new Callbacks.TicketCallback() {
            @Override
            public void onSuccess() {
                updateChatMessages(true);
                LogHelper.i(TAG, "Ticket successfully opened");
            }
        });
    }

}
