/*
 * Drives one contacts page for a single filter. It loads pages of contacts for the current folder
 * and a paged match bar through the contacts controller. Results feed a two-slot section list,
 * with the match section at index 0 and the messages section at index 1, which the fragment's
 * adapter shows. Load outcomes become a numeric state that picks the loading, content, error or
 * empty view. Folder switches and folder-bar actions arrive as FOLDER events in onDataUpdate, and
 * selection counts and decorate style go back out the same way. onMediatorStart passes the list
 * built in onMediatorCreate, so create has to run first.
 */
package ru.lorrevio.client.v2.view.contacts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IContact;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.message.MessageFolder;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.advertising.AdvertisingController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.contacts.ContactsController;
import ru.lorrevio.client.v2.domain.social.advertising.IAdsSource;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.network.api.data.IMatchBar;
import ru.lorrevio.client.v2.network.api.data.IMatchBarMatch;
import ru.lorrevio.client.v2.network.api.data.IPagination;
import ru.lorrevio.client.v2.utils.vote.VoteTrigger;
import ru.lorrevio.client.v2.view.adapters.contacts.model.IMatchHeader;
import ru.lorrevio.client.v2.view.adapters.contacts.model.MatchHeader;
import ru.lorrevio.client.v2.view.adapters.contacts.section.EmptySection;
import ru.lorrevio.client.v2.view.adapters.contacts.section.MatchSection;
import ru.lorrevio.client.v2.view.adapters.contacts.section.MessagesSection;
import ru.lorrevio.client.v2.view.adapters.sectioning.section.BaseSection;
import ru.lorrevio.client.v2.view.chat.ChatActivity;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.profile.ProfileActivityStub;
import ru.lorrevio.client.v2.view.support.utility.PromoUtils;

/**
 * Mediator for page with contacts (ContactsPageFragment)
 */
public class ContactsPageFragmentMediator extends FragmentMediator<ContactsPageFragment> implements EventListener, IMessageItemListener, IMatchListener, IEmptyItemListener {

    public static final String TAG = "ContactsPageFragmentMediator";

    /**
     * Index of the messages section in sections; the match section always uses slot 0.
     */
    public static final int MESSAGE_SECTION_POSITION = 1;

    /**
     * Compared against "all" and "online" to pick promos, empty-view type and which folder-bar
     * events apply to this page.
     */
    public String filter;

    public MessagesSection messagesSection;
    public MatchSection matchSection;
    /**
     * Stays null until onMediatorCreate fills it with two placeholders, which are later replaced
     * in place.
     */
    public List<BaseSection> sections = null;
    
    /**
     * Holds the first match bar page received; later appended pages merge their matches into this
     * object. It is reset to null before every load from the beginning.
     */
    public IMatchBar matchBar;
    /**
     * Non-null once any match bar page has loaded, which makes the next loadMatchBar append
     * instead of replace. Its next link drives onLoadMore.
     */
    public IPagination pagination;

    /**
     * Only the most recently loaded page, after hidden contacts are removed; each load replaces it
     * rather than accumulating.
     */
    public List<IContact> contacts = new ArrayList<>();
    /**
     * Compared with the messages section item count to decide whether another page exists.
     */
    public int totalCount;
    /**
     * Advances by 20 per page. It is set to -20 when a selection action empties the list, so the
     * next onMoreLoadMessages step brings it back to 0.
     */
    public int offset;
    /**
     * A value of -1 makes loadContacts do nothing; it is set from SOURCE_CHANGE events carrying
     * arg_folder_id.
     */
    public int folderId;
    public MessageFolder folder;
    /**
     * Taken from the last contacts response and passed to the profile screen as
     * EXTRA_HIT_PLACE_CODE.
     */
    public int hitPlaceCode;

    public ContactsController contactsController;
    public AdvertisingController advertisingController;
    public ContactsGcmProcessor gcmProcessor;

    /**
     * As read by showResult: 0 loading, 1 content, 2 error, 3 empty.
     */
    public int state;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    /**
     * Stores only the filter; sections, controllers and receivers are created in onMediatorCreate,
     * once the view is attached.
     */
    public ContactsPageFragmentMediator(String filter, Context context) {
        super();
        this.filter = filter;
    }

    @Override
    public List<Integer> defineSourceCategories() {
        // The same FOLDER category is used when this mediator sends its own updates through
        // notifyDataUpdate.
        return Arrays.asList(EventConfig.FOLDER);
    }


    /**
     * Only the messages section is created here; the match section appears when the first
     * non-appending match bar result arrives.
     */
    @Override
    public void onMediatorCreate() {
        // nCopies returns a fixed list holding one shared EmptySection, so it is copied into an
        // ArrayList; set() on slots 0 and 1 needs a modifiable list.
        sections = new ArrayList<BaseSection>(Collections.nCopies(2, new EmptySection()));
        createMessagesSection();

        contactsController = ControllersProvider.getInstance().getController(ContactsController.class);
        advertisingController = new AdvertisingController(MambaApplication.getContext(), 2);
        // Registered in onMediatorStart and unregistered in onMediatorStop.
        gcmProcessor = new ContactsGcmProcessor(mView.getActivity());
        LogHelper.v(TAG, "onMediatorCreate for filter " + filter);
    }

    @Override
    public void onMediatorStart() {
        // The adapter gets the same list object, so later set() calls and section changes show
        // after refreshSections.
        mView.setAdapter(sections);
        gcmProcessor.registerGcmReceiver();
        // Paired with the unregister in onMediatorStop; without it the receiver would go on
        // reacting after the page stops.
        LocalBroadcastManager.getInstance(mView.getActivity()).registerReceiver(folderChangeReceiver,
                new IntentFilter("external_folder_changed_action_string"));
    }

    @Override
    public void onMediatorStop() {
        LocalBroadcastManager.getInstance(mView.getActivity()).unregisterReceiver(folderChangeReceiver);
        gcmProcessor.unregisterGcmReceiver();
    }

    @Override
    public void onMediatorDestroy() {
        // Guards against destroy running when onMediatorCreate never assigned the controller.
        if (contactsController != null) {
            contactsController.unsubscribe(this);
        }
    }

    @Override
    public void onDataUpdate(int act, int what, @Nullable Bundle data) {
        switch (what) {
            case EventConfig.SOURCE_CHANGE:
                if (data != null) {
                    // A folder id takes precedence over an action key. Switching folders runs a
                    // full initialLoad, which resets the offset and the match bar.
                    if (data.containsKey("arg_folder_id")) {
                        folderId = data.getInt("arg_folder_id");
                        initialLoad();
                    } else if (data.containsKey("arg_action")) {
                        // The filter defaults to "all" when absent; onFolderBarAction ignores the
                        // event unless it matches this page's filter.
                        onFolderBarAction(data.getInt("arg_action"), data.getString("arg_current_filter", "all"), data.getInt("arg_destination_folder_id"));
                    }
                }
                break;
            case EventConfig.VIEW_CHANGE:
                // Style 0 means selection mode has ended, so the selected rows are cleared; other
                // styles change nothing here.
                if (data != null && data.getInt("arg_decorate_style")
                        == 0) {
                    clearSelectedItems();

                }
                break;
        }
    }

    // LocalBroadcast receiver:
    public BroadcastReceiver folderChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if(mView != null) { // View was not gc-ed yet
                // At the top of the list the data reloads at once. Otherwise the user is offered a
                // snackbar button so the scroll position is not disturbed without asking.
                if (mView.isListScrolledToTop()) {
                    onRetry();
                } else {
                    mView.showActionSnackbar(mView.getResources().getString(R.string.contacts_material_message_push_notification_text),
                            mView.getResources().getString(R.string.contacts_material_message_push_notification_button),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onRetry();
                                }
                            }, 0);
                }
            } else {
                // Slave page's already been GC'ed
                LogHelper.w(TAG, "Folder change broadcast: Slave page's already been GC'ed");
            }


        }
    };

    /**
     * Creates the match section and sets it as the first section of sections list
     */
    public final void createMatchSection() {
        // Idempotent: a second call keeps the existing section and its items.
        if (matchSection != null) {
            return;
        }
        MatchHeader matchHeader = new MatchHeader(
                mView.getResources().getString(R.string.match_title), 0);

        LogHelper.v(TAG, "Create match section...");

        // Starts with no items; the match bar callback fills it through updateItem.
        matchSection = new MatchSection(new ArrayList<IMatchBar>(), matchHeader);
        // Replaces the placeholder in slot 0 that the adapter already holds.
        sections.set(0, matchSection);
    }

    /**
     * Creates the messages section and sets it as the second section of sections list
     */
    public final void createMessagesSection() {
        // Idempotent, like createMatchSection, so the loaded rows survive repeated calls.
        if (messagesSection != null) {
            return;
        }

        LogHelper.v(TAG, "Create message section...");
        messagesSection = new MessagesSection(new ArrayList<ContactWrapper>(),
                mView.getResources().getString(R.string.tab_messages_title),
                false);

        sections.set(MESSAGE_SECTION_POSITION, messagesSection);
    }

    /**
     * Callback for moving selected contacts to ignore
     * @param deleteAfter whether the contacts are deleted after moving
     */
    public final Callbacks.ApiCallback createIgnoreCallback(final boolean deleteAfter) {
        // With deleteAfter set, success chains a delete of the same selected ids through
        // deleteCallback, which then shows the snackbar and cleans up. Otherwise cleanup runs here
        // with action code 0.
        return new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String message) {
                LogHelper.v(TAG, "Successfully moved contacts to ignore, message: " + message);
                if (deleteAfter) {
                    contactsController.deleteIgnoredContacts(ContactsPageFragmentMediator.this, messagesSection.getSelectionIds(), deleteCallback);
                } else {
                    mView.showSnackbar(message);
                    onSelectionActionDone(0);
                }
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                // Any failure switches the page to the error view.
                changeState(2);
            }
        };
    }

    /**
     * Simple callback for delete button
     */
    public Callbacks.ApiCallback deleteCallback = new Callbacks.ApiCallback() {
        @Override
        public void onSuccess(String message) {
            LogHelper.v(TAG, "Successfully delete contacts, message: " + message);
            mView.showSnackbar(message);
            onSelectionActionDone(2);
        }

        @Override
        public void onError(ProcessErrorInfo error) {
            changeState(2);
        }
    };

    /**
     * Simple callback for moving button
     */
    public Callbacks.ApiCallback moveCallback = new Callbacks.ApiCallback() {
        @Override
        public void onSuccess(String message) {
            LogHelper.v(TAG, "Successfully moved contacts, message: " + message);
            mView.showSnackbar(message);
            onSelectionActionDone(1);
        }

        @Override
        public void onError(ProcessErrorInfo error) {
            changeState(2);
        }
    };

    /**
     * Removes the selected items after a successful action on them
     */
    public final void onSelectionActionDone(int action) {
        // Action codes passed by the callbacks are 0 for ignore, 1 for move and 2 for delete.
        if (messagesSection.getSelectionSize() == messagesSection.getItemsCount()) {
            offset = -20;
        }
        // Only a move done while the all folder is shown leaves the selected rows in place; every
        // other case removes them.
        if (!isAllFolder() || action == 2
                || action == 0) {
            messagesSection.deleteSelected();
        }
        // Tells the folder panel that selection mode has ended.
        notifyDecorateStyle(0);
        // When the last row is gone, the empty view replaces the list.
        if (messagesSection.getItemsCount() == 0) {
            changeState(3);
            refreshSections();
        }
    }

    /**
     * Callback for loaded contacts of the current folder
     */
    public final Callbacks.ContactsForMessageFolderCallback createContactsCallback(final boolean isLoadMore) {
        return new Callbacks.ContactsForMessageFolderCallback() {
            @Override
            public void onContactsLoaded(List<IContact> result, MessageFolder currentFolder, int totalCount, int hitPlaceCode) {
                // Other folders take the server total and the page exactly as returned.
                if (!isAllFolder()) {
                    ContactsPageFragmentMediator.this.totalCount = totalCount;
                    contacts = new ArrayList<>(result);
                } else {
                    // In the all folder the server total is taken only with the first page
                    // (offset 0). After that it is only lowered for hidden contacts, so the hidden ones
                    // from every page come off one base. For example, a total of 50 with 2 hidden
                    // on the first page gives 48.
                    if (!isLoadMore) {
                        ContactsPageFragmentMediator.this.totalCount = totalCount;
                    }
                    contacts = new ArrayList<>();
                    for (IContact contact : result) {
                        // Contacts whose only message is a mutual like are hidden
                        if (contact.getMessagesCount() == 1 && contact.getLastMessage() != null
                                && contact.getLastMessage().getType() == IMessage.MessageType.MUTUAL_LIKE) {
                            ContactsPageFragmentMediator.this.totalCount--;
                        } else {
                            contacts.add(contact);
                        }
                    }
                }
                folder = currentFolder;
                ContactsPageFragmentMediator.this.hitPlaceCode = hitPlaceCode;
                // The content state is set before rows are added, so the view switches even if the
                // page adds no visible rows.
                changeState(1);
                // On the first page, old rows are cleared so a reload replaces rather than
                // appends. shouldShowPromo reads contacts, which already holds this page.
                if (!isLoadMore) {
                    if (filter.equals("all")) {
                        if (shouldShowPromo()) {
                            loadAds();
                        } else {
                            showPromo(null);
                        }
                    }
                    messagesSection.clearContacts();
                }
                addContactsToSection();
            }

            @Override
            public void onNoContactsLoaded(MessageFolder messageFolder) {
                // A load-more that returns nothing keeps the existing rows and the current state.
                folder = messageFolder;
                if (!isLoadMore) {
                    messagesSection.clearContacts();
                    changeState(3);
                    refreshSections();
                }
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                changeState(2);
            }
        };
    }

    /**
     * An empty reply to a match view reloads the bar from the start. getMatchLimit is evaluated
     * before reloadMatchBar clears matchBar, so the reload asks for as many matches as are held
     * now; for example, 35 held gives limit 35.
     */
    public Callbacks.ApiCallbackWithEmpty postMatchViewCallback = new Callbacks.ApiCallbackWithEmpty() {
        @Override
        public void onEmptyData() {
            LogHelper.v(TAG, "Post view match success");
            reloadMatchBar(getMatchLimit());
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            LogHelper.v(TAG, "Error while view match");
        }

        @Override
        public void onSuccess(String message) {
            LogHelper.v(TAG, "Post match success");
        }
    };

    /**
     * append is decided when the request is made (pagination non-null), not when the reply comes
     * back.
     */
    public final Callbacks.MatchBarCallback createMatchBarCallback(final boolean append){
        return new Callbacks.MatchBarCallback() {
            @Override
            public void onMatchesLoaded(IMatchBar result) {
                // For a replacing load matchBar was just nulled, so the result becomes the new
                // base; for an appending load the base is kept.
                if(matchBar == null){
                    matchBar = result;
                }
                // Always taken from the newest page, so onLoadMore follows the latest next link.
                pagination = result.getPagination();
                if(!append){
                    createMatchSection();
                    //refresh section
                    matchSection.updateItem(result);
                } else{
                    // Appended matches go into matchBar; matchSection.updateItem is not called
                    // here, so only refreshSections makes them show.
                    matchBar.addMatches(result.getMatchBarMatches());
                }
                // The badge uses the new-match count of this page's response.
                updateMatchHeader(result);

            }

            @Override
            public void onMatchesLoadError() {
                LogHelper.v(TAG, "Error while load matchbar");
            }
        };
    }

    /**
     * Load contacts for current state of page
     * @param offset offset for pagination
     */
    public final void loadContacts(int offset) {
        // Without a chosen folder, nothing is requested and no callback fires.
        if (folderId != -1) {
            LogHelper.d(getLogTag(), "Load contacts for folderId = " + folderId + " and filter = " + filter);

            if (isAllFolder()) {
                // The page size of 20 matches the offset step in onMoreLoadMessages. For example,
                // offset 40 makes the callback treat the result as a load-more.
                contactsController.getAllContacts(ContactsPageFragmentMediator.this, filter,
                        20, offset, true, createContactsCallback(offset > 0));
            } else {
                contactsController.getContactsForFolder(ContactsPageFragmentMediator.this, folderId, filter,
                        20, offset, true, createContactsCallback(offset > 0));
            }
        }
    }

    /**
     * Loads a page of the match bar
     * @param mode pagination mode
     * @param offset pagination id
     * @param limit number of matches to load
     */
    public final void loadMatchBar(String mode, int offset, int limit) {
        // initialLoad and reloadMatchBar null pagination first, so their requests replace the
        // section's contents.
        contactsController.getMatchBar(this, limit, mode, offset, createMatchBarCallback(pagination != null));
    }

    /**
     * first load
     */
    public void initialLoad(){
        // Resetting matchBar and pagination makes the match bar load below replace rather than
        // append.
        matchBar = null;
        offset = 0;
        pagination = null;

        loadContacts(offset);
        // Contacts and match bar are requested together; their callbacks are independent and may
        // arrive in either order.
        loadMatchBar("from_beginning", 0,
                20);
    }

    public final void loadAds() {
        // When ads are not to be shown, nothing is called and no promo is set for this load.
        if (advertisingController.shouldShowAds()) {
            advertisingController.checkAvailabilityAndLoadAds(this, 0,
                    advertisingInitListener);
        }
    }

    /**
     * An init error falls back to a locally chosen promo via showPromo(null); success passes the
     * ad source through.
     */
    public AdvertisingController.OnAdvertisingInitListener advertisingInitListener = new AdvertisingController.OnAdvertisingInitListener() {
        @Override
        public void onAdvertisingInitError(final int sourceType, final int section, String errorMsg) {
            LogHelper.v(TAG, "Advertising init error");
            showPromo(null);
        }

        @Override
        public void onAdvertisingInited(IAdsSource source) {
            showPromo(source);
        }
    };

    @Override
    public void onNavigationUpdate(int position, int direction) {

    }

    public final void updateMatchHeader(IMatchBar result) {
        setMatchBadgeCount(result.getNewMatchesNum());
        refreshSections();
    }

    public final void setMatchBadgeCount(int number) {
        if (matchSection != null) {
            IMatchHeader header = matchSection.getHeader();
            // A zero count switches the title to its empty variant. A non-zero count restores
            // the normal title.
            if (number == 0) {
                // The activity is read through mView, so this must run while the view is attached.
                header.setHeader(mView.getActivity().getString(R.string.match_title_empty));
            } else {
                header.setHeader(mView.getActivity().getString(R.string.match_title));
            }
            matchSection.getHeader().setBadgeCount(number);
        }
    }

    /**
     * Callbacks can arrive after the view is gone or before an adapter is set, so both are
     * checked.
     */
    public final void refreshSections() {
        if (mView != null) {
            if (mView.getAdapter() != null) {
                mView.getAdapter().notifyAllSectionsDataSetChanged();
            }
        }
    }

    /**
     * Add new contacts to messages section
     */
    public final void addContactsToSection() {
        if(messagesSection != null) {
            // Adds only the latest page; accumulating rows across pages is left to the section.
            messagesSection.addContacts(wrapContacts());
        }

        refreshSections();
    }

    /**
     * Handles an action of the folder bar for the current filter
     * @param action clicked action
     * @param currentFilter filter the action belongs to
     * @param destinationFolderId folder to move the selected contacts to
     */
    public final void onFolderBarAction(int action, String currentFilter, int destinationFolderId) {
        // Handled codes are 1 move, 6 delete dialog, 3 ignore and 5 select all; other codes do
        // nothing. Move, delete and ignore require a non-empty selection.
        if (filter.equals(currentFilter)) {
            switch (action) {
                case 1:
                    if (!isSelectionEmpty()) {
                        LogHelper.d(getLogTag(), "On move was clicked");
                        moveSelectedToFolder(destinationFolderId);
                    }
                    break;
                case 6:
                    if (!isSelectionEmpty()) {
                        LogHelper.d(getLogTag(), "On delete was clicked");
                        // The dialog is told whether exactly one contact is selected.
                        mView.showDeleteDialog(messagesSection.getSelectionIds().size() == 1);
                    }
                    break;
                case 3:
                    if (!isSelectionEmpty()) {
                        LogHelper.d(getLogTag(), "On ignore was clicked");
                        moveSelectedToIgnore(false);
                    }
                    break;
                case 5:
                    LogHelper.d(getLogTag(), "On select all was clicked");
                    messagesSection.performAllMessagesSelection();
                    refreshSections();
                    // Sends the new selection size after every message has been selected.
                    notifySelectionCount(EventConfig.ADD);
                    break;
            }
        }
    }

    /**
     * Do moving selected contacts to folder
     * @param folderId destination folder
     */
    public final void moveSelectedToFolder(int folderId) {
        if (folderId == ContactsFragmentMediator.FAVORITE_FOLDER_ID) {
            VoteTrigger.trigger(mView.getActivity(), 4);
        }
        // The selected ids are read now; the rows are removed only when moveCallback succeeds.
        contactsController.moveContactsToFolder(this, folderId, messagesSection.getSelectionIds(), moveCallback);
    }

    /**
     * Do moving selected contacts to ignore
     * @param deleteAfter whether the contacts are deleted after moving
     */
    public final void moveSelectedToIgnore(boolean deleteAfter) {
        contactsController.moveContactsToIgnoreList(this, messagesSection.getSelectionIds(), createIgnoreCallback(deleteAfter));
    }

    public final void changeState(int state) {
        // The state is stored even when the view is gone; showResult then does nothing.
        this.state = state;
        showResult();
    }

    public final void showResult(){
        if (mView != null) {
            switch (state){
                case 2:
                    mView.showError();
                    break;
                case 0:
                    mView.showLoading();
                    break;
                case 1:
                    mView.showContent();
                    break;
                case 3:
                    //depend on filter show right empty message
                    int typeOfEmpty = 0;
                    switch (filter) {
                        case "all":
                            typeOfEmpty = 1;
                            break;
                        case "online":
                            typeOfEmpty = 2;
                            break;
                    }
                    if (isIgnoreFolder()) {
                        typeOfEmpty = 4;
                    }
                    if (isFavoriteFolder()) {
                        typeOfEmpty = 3;
                    }

                    messagesSection.setEmptyType(typeOfEmpty);
                    mView.showEmpty();
                    break;
            }
        }
    }

    /**
     * For example, 40 rows against a total of 48 allows another page; 48 of 48 stops paging.
     */
    public final boolean canLoadMoreMessages() {
        return messagesSection.getItemsCount() < totalCount;
    }

/* + ###########  CALLBACKS FOR MESSAGES LIST SECTION ############################# + */


    /**
     * Callback for click on item
     * @param cw clicked contact
     */
    @Override
    public void onMessageClick(ContactWrapper cw) {
        sendButtonEvent("contactlist");
        // Clears the unread count locally and refreshes so the badge disappears before the chat
        // opens.
        cw.getContact().setUnreadCount(0);
        refreshSections();
        openChat(cw.getContact().getProfile().getId());
    }

    /**
     * Call when user scrolls to the end of ScrollList. It load new contacts for new offset
     */
    public void onMoreLoadMessages() {
        // The offset advances only when more exists; the load itself runs asynchronously.
        if (canLoadMoreMessages()) {
            offset += 20;
            LogHelper.d(getLogTag(), "On load more contacts. Offset = " + offset);
            loadContacts(offset);
        }
        // Evaluated before the new page arrives, so it reflects the rows present now.
        messagesSection.setCanLoadMore(canLoadMoreMessages());
    }

    @Override
    public void onEmptyContactAction() {
        openRatings();
    }

    @Override
    public void onProfileClick(IProfile profile) {
        Intent intent = ProfileActivityStub.getIntent(mView.getActivity(), profile.getUserId());
        intent.putExtra("EXTRA_HIT_PLACE_CODE", hitPlaceCode);
        // CLEAR_TOP reuses an existing profile screen in the back stack instead of stacking
        // another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MambaNavigationUtils.openActivityWithSendEvent(mView.getActivity(), intent, "Screen_Profile_Other");
    }

    /**
     * Clears the selection and broadcasts the resulting count with an ADD event.
     */
    public void resetSelectCounter() {
        if (messagesSection != null) {
            messagesSection.clearSelectedPool();
            notifySelectionCount(EventConfig.ADD);
        }
    }

    @Override
    public void selectItemAtPosition(ContactWrapper cw) {
        messagesSection.selectItem(cw);
        // Style 1 tells the panel that selection mode is active, so it is sent on every select.
        notifyDecorateStyle(1);
        notifySelectionCount(EventConfig.ADD);
    }

    @Override
    public void unselectItemAtPosition(ContactWrapper cw) {
        messagesSection.unselectItem(cw);
        // Selection decoration ends only when the last selected row is unselected.
        if (isSelectionEmpty()) {
            notifyDecorateStyle(0);
        }

        notifySelectionCount(EventConfig.DELETE);
    }

    /* + ############ CALLBACKS FOR MATCH SECTION ##################### + */

    @Override
    public void onLoadMore() {
        // Paging follows the mode and id of the server's next link and stops once none is given.
        if(pagination != null && pagination.getNext() != null) {
            loadMatchBar(pagination.getNext().getMode(), pagination.getNext().getId(), 20);
        }
    }

    @Override
    public void onEmptyMatchAction() {
        sendButtonEvent("matchbarvote");
        openRatings();
    }


    @Override
    public void onMatchClick(IMatchBarMatch match) {
        sendButtonEvent("matchbar");
        // Records the view before opening the chat; its reply triggers a match bar reload.
        postMatchView(match.getMatch().getOtherUserId());
        openChat(match.getProfile().getId());
    }

    public final void openRatings() {
        FragmentActivity activity = mView.getActivity();
        MambaNavigationUtils.openRatings(activity);
    }

    public final void postMatchView(int otherUserId) {
        contactsController.postMatchView(this, otherUserId, postMatchViewCallback);
    }

    public final void reloadMatchBar(int limit) {
        pagination = null;
        matchBar = null;
        loadMatchBar("from_beginning", 0, limit);
    }
    /**
     * Falls back to 20, the normal page size, when no match bar is held.
     */
    public int getMatchLimit() {
        if (matchBar != null && matchBar.getMatchBarMatches() != null) {
            return matchBar.getMatchBarMatches().size();
        }
        return 20;
    }

    public final void openChat(int openChatWithUserId) {
        // Opened for a result using the chat request code from Constants.
        MambaNavigationUtils.openActivityForResultWithSendEvent(mView,
                ChatActivity.getIntent(mView.getActivity(), openChatWithUserId),
                "Screen_Chat",
                Constants.Activity.CHAT_ACTIVITY);
    }

    public final void sendButtonEvent(String from) {
        AnalyticManager.sendContactListScreenButtonEvent(from);
    }

    /**
     * The event type (ADD or DELETE) is passed through; the payload always carries the full
     * selection size, not a delta.
     */
    public final void notifySelectionCount(int event) {
        Bundle data = new Bundle();
        data.putInt("arg_count", messagesSection.getSelectionSize());
        notifyDataUpdate(EventConfig.FOLDER, event, data);
    }

    /**
     * Notify panel to change its decorate style
     */
    public final void notifyDecorateStyle(int decorSolaration){
        // The value 0 ends selection mode and 1 starts it, as used by the callers; onDataUpdate
        // clears the selection on 0.
        Bundle data = new Bundle();
        data.putInt("arg_decorate_style", decorSolaration);
        notifyDataUpdate(EventConfig.FOLDER, EventConfig.VIEW_CHANGE, data);
    }

    /**
     * Clears the selection and refreshes the list
     */
    public final void clearSelectedItems() {
        messagesSection.clearSelectedPool();
        refreshSections();
    }

    /**
     * Return true - if contacts not empty, folder == all, filter == all and the opened counter fits
     * @return whether promo should be shown
     */
    public final boolean shouldShowPromo() {
        // The counter rule passes on 1 and every multiple of 3: 1, 3, 6 and 9 pass, while 2, 4 and
        // 5 do not. contacts is the first page after hidden contacts are removed.
        int counter = MambaApplication.getSettings().getContactsOpenedCounter();
        LogHelper.v(TAG, "Promo input: folderId = " + folderId + ", filter = " + filter + ", counter = " + counter);
        return contacts.size() > 0 && isAllFolder()
                && filter.equalsIgnoreCase("all")
                && (counter == 1 || (counter % 3) == 0);
    }

    /**
     * Result of get advertising. If ads not initialize, then source will be null
     * @param source ads source
     */
    public final void showPromo(IAdsSource source) {
        if (mView == null) {
            return;
        }
        // Promo rows are enabled only on the "all" filter page.
        messagesSection.setPromoEnable(filter.equals("all"));
        if (source != null) {
            LogHelper.i(TAG , "Show social Promo");
            // Types 0 and 1 get analytics labels; any other type still gets its promo, without an
            // event.
            if (source.getType() == 0) {
                AnalyticManager.sendAdvEvent("Screen_ContactList_Adv", "facebook");
            } else if (source.getType() == 1) {
                AnalyticManager.sendAdvEvent("Screen_ContactList_Adv", "mytarget");
            }

            setPromo(ContactsUtility.createAdPromo(mView, source.getNextAdAndCache(), source.getType()));

        } else {
            // One-element array used as an out-parameter for the id chosen along with the promo
            // type.
            int[] idResult = new int[1];
            int promoType = PromoUtils.getPromoWithProbability(idResult);
            int promoId = idResult[0];
            setPromo(ContactsUtility.getPromo(mView, promoType, promoId));
        }
    }

    /**
     * Set promo single item into list or remove promo section if it's NULL
     * @param promo promo item
     */
    public void setPromo(@Nullable ContactsPromoItem promo) {
        // Skipped in the error state so a promo does not appear over the error view.
        if (state != 2) {
            messagesSection.setPromo(promo);
            refreshSections();
        }
    }

    public void deleteMessages() {
        // In the ignore folder the contacts are deleted directly; elsewhere they are first moved
        // to ignore and then deleted by the chained callback.
        if (isIgnoreFolder()) {
            contactsController.deleteIgnoredContacts(this, messagesSection.getSelectionIds(), deleteCallback);
        } else {
            moveSelectedToIgnore(true);
        }
    }

    /**
     * @return true if no items are selected in messages section.
     */
    public final boolean isSelectionEmpty() {
        return messagesSection.isSelectionEmpty();
    }

    /**
     * Retry button callback for load contacts
     */
    public void onRetry() {
        // Reloads the page at the current offset, so a retry after a load-more is treated as a
        // load-more again.
        loadContacts(offset);
    }

    /**
     * @return true if now user see ignore folder in contact list
     */
    public final boolean isIgnoreFolder() {
        return folderId == ContactsFragmentMediator.IGNORE_FOLDER_ID;
    }

    /**
     * @return true if now user see default folder in contact list
     */
    public final boolean isAllFolder() {
        return folderId == ContactsFragmentMediator.ALL_FOLDER_ID;
    }

    public final boolean isFavoriteFolder() {
        return folderId == ContactsFragmentMediator.FAVORITE_FOLDER_ID;
    }

    /**
     * Transform list of {@link IContact} into {@link ContactWrapper}
     * @return wrapped contacts
     */
    public final List<ContactWrapper> wrapContacts() {
        // Builds fresh wrappers from the latest page on each call; earlier pages are not included.
        List<ContactWrapper> contactWrapper = new ArrayList<>();
        for(IContact contact : contacts) {
            contactWrapper.add(new ContactWrapper(contact));
            LogHelper.v(TAG, "Loaded contact with " + (contact.getProfile() != null ? contact.getProfile(): "") + " + for filter = " + filter);
        }
        return contactWrapper;
    }
}
