/*
 * Shows one chat conversation and passes user actions to a ChatFragmentMediator (mMediator), which
 * calls back public methods such as updateChat, setState, fillMutualStub and
 * updateToolbarMenuActions to change what is on screen. onCreate reads the app-running flag.
 * onCreateView then binds the views, sets up the toolbar and recipient header, and creates the
 * photo upload helper, the input panel and the reversed message list, in that order. setState
 * switches between loading, error and content views. updateChat chooses among the blocked-chat,
 * block-message, mutual-like and normal layouts. The photo helper, the panel state and
 * isAppRunning are written to the saved-state bundle and read back when the fragment is recreated.
 */
package ru.lorrevio.client.v2.view.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.model.api.ChatBlockType;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.ui.DialogsManager;
import ru.lorrevio.client.ui.fragment.dialog.ChoosePhotoMethodDialogFragment;
import ru.lorrevio.client.ui.widget.NameWithAgeTextView;
import ru.lorrevio.client.util.IntentUtils;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.util.MambaUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.view.adapters.chat.ChatRecyclerAdapter;
import ru.lorrevio.client.v2.view.chat.component.ChatBlockView;
import ru.lorrevio.client.v2.view.chat.component.ChatMessagePanel;
import ru.lorrevio.client.v2.view.component.instadot.InstaDotView;
import ru.lorrevio.client.v2.view.fragments.ToolbarBaseFragment;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

/**
 * Also serves as an AdapterView item click listener, so a tapped message can open a map or offer
 * to copy its text.
 */
public class ChatFragment extends ToolbarBaseFragment<ChatFragmentMediator> implements AdapterView.OnItemClickListener {

    public static final String TAG = "ChatFragment";

    /**
     * Exactly one of these is passed to setState, which shows the matching view group and hides
     * the other two.
     */
    public static final int
            STATE_DATA    = 0,
            STATE_LOADING = 1,
            STATE_ERROR   = 2;

    /**
     * Each key is prefixed with the class's simple name, e.g. "ChatFragment_recipient_id".
     * EXTRA_IS_APP_RUNNING is used both as an intent extra and as a saved-state key.
     */
    public static final String
            EXTRA_FROM_PUSH      = ChatFragment.class.getSimpleName() + "_from_push",
            EXTRA_IS_APP_RUNNING = ChatFragment.class.getSimpleName() + "_is_app_running",
            EXTRA_RECIPIENT_ID   = ChatFragment.class.getSimpleName() + "_recipient_id";

    public static final int REQUEST_CODE = 10016;

    /**
     * SOURCE retention means the annotation only guides static checks on int arguments; nothing is
     * checked at runtime.
     */
    @IntDef({STATE_DATA, STATE_LOADING, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * ButterKnife.bind in onCreateView fills this and the other bound fields, so they are null
     * before that call.
     */
    @BindView(R.id.list) RecyclerView mListView;

    @BindView(R.id.view_pager) ViewPager mPromoViewPager;
    @BindView(R.id.page_indicator) InstaDotView mPageIndicator;
    @BindView(butterknife.R.id.text) TextView mMutualText;
    @BindView(R.id.time) TextView mMutualTime;
    @BindView(R.id.stub_mutual) View mMutualStubView;
    @BindView(R.id.stub_start_chat) View mChatStartStubView;
    @BindView(R.id.new_message_button) View mNewMessageButton;
    @BindView(com.wamba.client.R.id.page_progress) View mProgressView;
    @BindView(R.id.chat_loading_view) View mLoadingView;
    @BindView(R.id.stub_chat_blocked) ChatBlockView mChatBlockStubView;
    @BindView(R.id.content) View mChatContent;

    @BindView(R.id.message_panel) View mMessagePanelView;
    @BindView(R.id.message_panel_container) View mMessagePanelViewContainer;
    @BindView(R.id.block_message_panel_container) View mBlockMessagePanelContainer;
    @BindView(R.id.block_message_panel_text) TextView mBlockMessagePanelText;

    /**
     * Defaults to true and is replaced in readAppRunningState before super.onCreate runs.
     */
    public boolean isAppRunning = true;
    /**
     * Created in onCreateView and setupMessageList, so methods that use these fields must not run
     * before the view exists.
     */
    public ChatMessagePanel messagePanel;
    public ChatRecyclerAdapter messageAdapter;
    public SwipyRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;

    @BindView(com.wamba.client.R.id.page_error_v2) View mErrorView;

    /**
     * Rebuilt from the saved-state bundle on recreation, so an upload in progress keeps its state
     * across configuration changes.
     */
    public PhotoUploadHelper photoUploadHelper;

    public Toolbar.OnMenuItemClickListener menuItemClickListener = this::onToolbarMenuItemClick;

    /**
     * onCreateView reads EXTRA_RECIPIENT_ID through getArguments().getInt, so extras must not be
     * null or that call throws.
     */
    public static ChatFragment newInstance(Bundle extras) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public ChatFragmentMediator createMediator() {
        return new ChatFragmentMediator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the flag is already set while the base class's onCreate
        // runs.
        readAppRunningState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The fragment is not retained, so everything that has to survive recreation goes through
        // onSaveInstanceState.
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.chat_fragment, container, false);

        // Must come before initToolbar and updateRecipientHeader below, because they and the
        // listeners that follow use bound fields.
        ButterKnife.bind(this, view);

        initToolbar(view);
        updateRecipientHeader();

        // Retry asks the mediator to reload messages. The retry button sits inside the bound error
        // layout, which setState shows for STATE_ERROR.
        mErrorView.findViewById(com.wamba.client.R.id.error_retry_button).setOnClickListener(v -> {
            mMediator.loadMessages(0);
        });


        // A non-null bundle means recreation, so the helper is restored from it rather than
        // created fresh.
        if (savedInstanceState != null) {
            photoUploadHelper = PhotoUploadHelper.fromBundle(getActivity(), savedInstanceState);
        } else {
            photoUploadHelper = new PhotoUploadHelper(getActivity());
        }
        // The list layout is reversed, so position 0 is at the bottom. Tapping the button hides it
        // and jumps there.
        mNewMessageButton.setVisibility(View.GONE);
        mNewMessageButton.setOnClickListener(v -> {
            mNewMessageButton.setVisibility(View.GONE);
            scrollToPosition(0);
        });

        // Reads the recipient id from the fragment arguments and falls back to -1 when the key is
        // absent.
        messagePanel = new ChatMessagePanel(mMessagePanelView,
                mMessagePanelViewContainer,
                getFragmentManager(),
                getArguments().getInt(EXTRA_RECIPIENT_ID, -1));

        messagePanel.setChatMessagePanelListener(mMediator);

        if (!mMediator.isLocationSendSupport()) {
            messagePanel.disableLocationButton();
        }

        // Restores the panel only after it is built and its listener is set, so restored state
        // reaches a fully wired panel.
        if (savedInstanceState != null) {
            messagePanel.restoreState(savedInstanceState);
        }

        setupMessageList(view);

        return view;
    }

    /**
     * Saved state takes priority. On first creation the flag comes from the host activity's
     * intent, not from the fragment arguments. Both paths default to true.
     */
    public final void readAppRunningState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isAppRunning = savedInstanceState.getBoolean(EXTRA_IS_APP_RUNNING, true);
        } else {
            Bundle extras = getArguments();
            isAppRunning = getActivity().getIntent().getBooleanExtra(EXTRA_IS_APP_RUNNING, true);
        }
    }

    /**
     * Wires the pull-to-refresh layout and the reversed list. The adapter gets the mediator's
     * messages and uses the mediator both as its listener and for loading older messages.
     */
    public final void setupMessageList(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(
                MambaUiUtils.getAttributeColor(getActivity(), R.attr.refChatPrimaryColor));
        // A pull in any direction asks the mediator to refresh. hideRefreshAnimation stops the
        // spinner afterwards.
        refreshLayout.setOnRefreshListener(direction -> mMediator.updateChat());
        layoutManager = new LinearLayoutManager(getActivity());
        // Item 0 is drawn at the bottom, which is what scrollToPosition(0) and
        // isMessagesListInDownPosition rely on.
        layoutManager.setReverseLayout(true);
        mListView.setLayoutManager(layoutManager);
        messageAdapter = new ChatRecyclerAdapter(getActivity(),
                mMediator.getMessages(),
                mMediator);
        messageAdapter.setOnMoreLoadingListener(mMediator);
        mListView.setAdapter(messageAdapter);

        // Hides the new-message button once the user scrolls back to the bottom by hand.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isMessagesListInDownPosition()) {
                    mNewMessageButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Does nothing until the mediator has a recipient profile. It is called again from setState
     * and onChatRecipientUpdated once data arrives.
     */
    public final void updateRecipientHeader() {
        if (mMediator.getRecipientProfile() != null) {
            NameWithAgeTextView userName
                    = (NameWithAgeTextView) mToolbar.findViewById(com.wamba.client.R.id.toolbar_title);

            ImageView onlineView = (ImageView) mToolbar.findViewById(R.id.toolbar_online);

            // The online indicator is shown only while the profile reports online.
            if (mMediator.getRecipientProfile().isOnline()) {
                onlineView.setVisibility(View.VISIBLE);
            } else {
                onlineView.setVisibility(View.GONE);
            }
            userName.setName(mMediator.getRecipientProfile().getName());
            userName.setAge(mMediator.getRecipientProfile().getAge());
            userName.setOnClickListener(v -> mMediator.openRecipientActivity());
        }
    }

    /**
     * Returns when the fragment has no view, so late mediator callbacks don't touch detached
     * views. It changes only the list and the input panel, not the rest of the content.
     */
    public final void setContentVisibility(int visibility) {
        if (getView() == null) {
            return;
        }
        mListView.setVisibility(visibility);
        mMessagePanelView.setVisibility(visibility);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The upload-complete event is sent only when the helper returns true for this result.
        if (photoUploadHelper.onActivityResult(requestCode, resultCode, data)) {
            AnalyticManager.sendPhotoUploadEvent("PhotoUpload_Complete", "messenger");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the three pieces that onCreate and onCreateView read back from
        // savedInstanceState.
        photoUploadHelper.toBundle(outState);
        messagePanel.saveState(outState);
        outState.putBoolean(EXTRA_IS_APP_RUNNING, isAppRunning);
        super.onSaveInstanceState(outState);
    }

    /**
     * Closes the whole host activity, setting RESULT_OK first only when asked.
     */
    public void closeFragment(boolean isNeedSetResult) {
        if (isNeedSetResult) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        getActivity().finish();
    }

    public void hideRefreshAnimation() {
        refreshLayout.setRefreshing(false);
    }

    public void onChatRecipientUpdated() {
        updateRecipientHeader();
    }

    public boolean processOnBackPressed() {
        // The mediator is told first. The return value comes only from the input panel's own back
        // handling.
        mMediator.onBackPressed();
        return messagePanel.processOnBackPressed();
    }

    public void fillMutualStub(final List<IPhoto> photos, String userName,
                               String mutualDate, int originalIndex, Gender gender) {
        // The offscreen limit equals the photo count, so every page is kept alive.
        mPromoViewPager.setOffscreenPageLimit(photos.size());

        PhotoAdapter photosAdapter = new PhotoAdapter(getActivity(), gender);
        photosAdapter.setOnProfileMutualClick(new IOnProfileMutualClick() {
            @Override
            public void onProfileMutualClick(int position) {

                // Positions greater than the photo count are pulled back by one count, e.g. with 5
                // photos position 7 becomes 2 before it is passed to openProfileWithPhoto.
                if (position > photos.size())
                    position -= photos.size();

                mMediator.openProfileWithPhoto(position);
            }
        });
        photosAdapter.addAll(photos);
        mPageIndicator.setNoOfPages(photos.size());
        mPromoViewPager.setAdapter(photosAdapter);
        mPromoViewPager.setCurrentItem(originalIndex);
        mPromoViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int position) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                        // Fires repeatedly while a page is dragged, with the index of the leftmost
                        // visible page, so the dots follow the swipe.
                        mPageIndicator.onPageChange(position);
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }
                });
        // Builds "<name> <mutual text>", with only the name coloured black.
        SpannableStringBuilder text = new SpannableStringBuilder();
        SpannableString spannableUserName = new SpannableString(userName);
        // The span runs from 0 to the name's length, so it covers the name and not the appended
        // text.
        spannableUserName.setSpan(new ForegroundColorSpan(Color.BLACK), 0, userName.length(), 0);
        text.append(spannableUserName)
                .append(" ")
                .append(getString(R.string.mutual_text));

        mMutualText.setText(text, TextView.BufferType.SPANNABLE);
        mMutualTime.setText(mutualDate);
    }

    /**
     * Undoes showBlockMessage by hiding the reason container and showing the input panel again.
     */
    public void hideBlockMessageContainer() {
        mBlockMessagePanelContainer.setVisibility(View.GONE);
        messagePanel.setVisible(true);
    }

    /**
     * Shows the list and the input panel again, then hides both the block stub and the mutual
     * stub.
     */
    public void hideChatBlockedView() {
        if (getView() == null) {
            return;
        }

        setContentVisibility(View.VISIBLE);
        mChatBlockStubView.setVisibility(View.GONE);
        hideMutualStub();
    }

    public void hideMutualStub() {
        mMutualStubView.setVisibility(View.GONE);
        // Also shows the list, which showMutualStub had hidden.
        setContentVisibility(View.VISIBLE);
    }

    @Override
    public void initToolbar(View v) {
        super.initToolbar(v);
        // The menu is inflated before updateToolbarMenuActions runs, because that method looks up
        // items by position.
        mToolbar.inflateMenu(R.menu.menu_chat);
        // Navigation clicks go to the mediator, which acts as the View.OnClickListener.
        mToolbar.setNavigationOnClickListener(mMediator);
        mToolbar.setOnMenuItemClickListener(menuItemClickListener);
        updateToolbarMenuActions();
    }

    public boolean isMessagesListInDownPosition() {
        // With the reversed layout, position 0 is the bottom. An empty list returns -1, which also
        // counts as the bottom.
        return layoutManager.findFirstVisibleItemPosition() <= 0;
    }

    public void scrollToPosition(int position) {
        layoutManager.scrollToPosition(position);
    }

    public void showNewMessageButton() {
        mNewMessageButton.setVisibility(View.VISIBLE);
    }

    public void showSuccessClearedMessages() {
        showSnackbar(getResources().getString(R.string.messages_clear_done));
    }

    public void showSnackbar(final String message) {
        ViewUtility.showSnackbar(getActivity(), message);
    }

    /**
     * Each known item is forwarded to the mediator and reported as handled. Any other id sends a
     * "menu_none" analytics event and returns false.
     */
    private boolean onToolbarMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_gift:
                mMediator.onGiveAGiftRequest();
                return true;
            case R.id.action_favorite:
                mMediator.onFavoriteStateChangeRequest();
                return true;
            case R.id.action_anketa:
                mMediator.onRecipientExploreRequest();
                return true;
            case R.id.action_complaint:
                // The keyboard is hidden before the complaint flow starts.
                MambaUiUtils.hideSoftKeyboard(getActivity());
                mMediator.onComplaintRequest();
                return true;
            case R.id.action_clear:
                mMediator.onClearMessagesRequest();
                return true;
            case R.id.action_delete:
                mMediator.onDeleteContact();
                return true;
        }

        AnalyticManager.sendChatScreenButtonEvent("menu_none");
        return false;
    }

    /**
     * The helper starts the chosen source for this fragment, so its result comes back through
     * onActivityResult above. Permission results go to the same helper.
     */
    public void showChoosePhotoDialog() {
        DialogsManager.showChoosePhotoMethodDialog(getActivity(), true,
                new ChoosePhotoMethodDialogFragment.OnUploadTypeSelectedListener(getActivity()) {
                    @Override
                    public void onTypeSelected(ChoosePhotoMethodDialogFragment.UploadSourceType uploadSourceType) {
                        AnalyticManager.sendPhotoUploadEvent("PhotoUpload_Start", "messenger");
                        photoUploadHelper.applySelectedTypeByFragment(uploadSourceType, ChatFragment.this);
                    }

                    @Override
                    public void onRequestPermissionsResult(
                            int requestCode,
                            String[] permissions,
                            int[] grantResults
                    ) {
                        photoUploadHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
    }

    /**
     * Like setContentVisibility, it does nothing once the fragment has no view.
     */
    public void setStartStubVisibility(boolean isNeedShow) {
        if (getView() == null) {
            return;
        }

        mChatStartStubView.setVisibility(
                isNeedShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Tells the adapter whether more messages can be loaded. The null check covers calls made
     * before setupMessageList runs.
     */
    public void updateMessageList() {
        if (messageAdapter != null) {
            messageAdapter.setIsLoadingMore(mMediator.canLoadMoreMessages());
        }
    }

    public void setState(@State int state) {
        // The menu is refreshed only when data is shown, since its items depend on the loaded
        // profile.
        if (state == STATE_DATA) {
            updateToolbarMenuActions();
        }
        updateRecipientHeader();
        // Loading shows both the loading view and the progress view. Each view group matches
        // exactly one state, so only one group is visible at a time.
        mLoadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mProgressView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
        mChatContent.setVisibility(state == STATE_DATA ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the delete button has a listener, which asks the mediator to ignore the contact. Cancel
     * just closes the dialog.
     */
    public void showDeleteContactDialog() {
        int accentColor = MambaUiUtils.getAttributeColor(getActivity(), R.attr.colorControlActivated);

        AlertDialog dialog = new AlertDialog.Builder(getActivity(), 0)
                .setTitle(R.string.chat_material_dialog_title_delete_contact)
                .setDescription(R.string.chat_material_dialog_description_delete_contact)
                .setLeftButton(R.string.button_cancel, null, accentColor)
                .setRightButton(R.string.button_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMediator.onContactIgnoreRequest(true);
                    }
                }, accentColor)
                .build();
        dialog.show(getActivity().getSupportFragmentManager(), "dialog_tag");
    }

    /**
     * Items are looked up by position in menu_chat, so reordering that menu changes which item
     * each line controls. Position 3 is not touched here.
     */
    public void updateToolbarMenuActions() {
        if (mMediator.getRecipientProfile() != null) {
            boolean deleted = mMediator.getRecipientProfile().isDeleted();

            Menu menu = mToolbar.getMenu();
            // A deleted profile hides the whole chat_actions group.
            menu.setGroupVisible(R.id.chat_actions, !deleted);

            MenuItem itemFavorite = menu.getItem(0);
            itemFavorite.setTitle(mMediator.isProfileFavorite() ? R.string.action_favorite_already : R.string.action_favorite);

            menu.getItem(1).setVisible(!mMediator.isProfileIgnored() && !mMediator.isProfileDeleted());

            menu.getItem(2).setVisible(
                    mMediator.isProfileCanComplaint() &&
                            !mMediator.isProfileDeleted() &&
                            !mMediator.isProfileIgnored());

            menu.getItem(4).setVisible(mMediator.hasMessages());
            menu.getItem(5).setVisible(mMediator.isRecipientInContacts());

        }
    }

    /**
     * When the chat is blocked, TICKET_RATE_REQUIRED replaces the input with the reason,
     * TICKET_OPENING_REQUIRED changes nothing here, and any other key shows the full block stub.
     * Otherwise the mutual stub or normal content is shown, the input is hidden for stopped,
     * deleted or ignored recipients, message notifications are cleared, and RESULT_OK is set when
     * unread messages exist.
     */
    public void updateChat(List<IMessage> messages, IProfile recipient) {
        mLoadingView.setVisibility(View.GONE);
        messageAdapter.setRecipient(recipient);

        if (mMediator.getRecipient().isChatBlocked()) {
            if (mMediator.getRecipient().getChatBlockedKey() == ChatBlockType.TICKET_RATE_REQUIRED) {
                showBlockMessage(mMediator.getRecipient().getChatBlockedReason());
            } else if (mMediator.getRecipient().getChatBlockedKey() == ChatBlockType.TICKET_OPENING_REQUIRED) {
            } else {
                showChatBlocked(mMediator.getRecipient().getChatBlockedReason(),
                        mMediator.getRecipient().getChatBlockedKey());
            }
        } else {
            // A chat whose only message is a mutual like shows the mutual stub, and albums are
            // loaded to fill it through fillMutualStub.
            if (messages.size() == 1 && messages.get(0).getType() == IMessage.MessageType.MUTUAL_LIKE) {
                showMutualStub();
                mMediator.loadAlbums();
            } else {
                hideChatBlockedView();
            }

            if (mMediator.getRecipient().isStopChat()
                    || mMediator.getRecipient().getProfile().isDeleted()
                    || mMediator.getRecipient().getProfile().isAnketaIgnored()) {
                messagePanel.setVisibity(false);
                // The ignored-profile snackbar appears only when the mediator's message list is
                // empty.
                if (mMediator.getRecipient().getProfile().isAnketaIgnored() && mMediator.getMessages().isEmpty()) {
                    ViewUtility.showSnackbar(getActivity(), R.string.reject_content_ignored_description);
                }
            } else {
                // The start stub is shown only for an empty conversation the user can still write
                // to.
                setStartStubVisibility(messages.isEmpty());
            }

            Injector.getAppComponent().getNotificationController().clearMessageNotification();

            // RESULT_OK is set whenever the chat had unread messages.
            if (mMediator.getChatUnreadMessagesCount() > 0) {
                getActivity().setResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * Keeps the conversation visible and swaps only the input panel for the reason text.
     */
    public final void showBlockMessage(String blockedReason) {
        mBlockMessagePanelContainer.setVisibility(View.VISIBLE);
        messagePanel.setVisible(false);
        mBlockMessagePanelText.setText(blockedReason);
    }

    public final void showChatBlocked(String blockedReason, ChatBlockType chatBlockedType) {
        LogHelper.d(TAG, "Current chat blocked type = " + chatBlockedType);
        // The start stub and keyboard are hidden before the view check. setStartStubVisibility has
        // its own guard.
        setStartStubVisibility(false);
        MambaUiUtils.hideSoftKeyboard(getActivity());

        if (getView() == null) {
            return;
        }

        // Hides the list and the input panel and shows the block stub, whose action buttons report
        // to the mediator.
        setContentVisibility(View.GONE);
        mChatBlockStubView.setVisibility(View.VISIBLE);
        mChatBlockStubView.setChatBlocked(chatBlockedType, blockedReason);
        mChatBlockStubView.setActionClickListener(new ChatBlockView.OnActionClickedListener() {
            @Override
            public void onActionClicked(@NotNull ChatBlockView.ActionType actionType) {
                mMediator.onChatBlockAction(actionType);
            }
        });
    }

    public final void showMutualStub() {
        // Only the list is hidden. The input panel keeps its current visibility.
        mListView.setVisibility(View.GONE);
        mMutualStubView.setVisibility(View.VISIBLE);
    }

    public ChatMessagePanel getChatMessagePanel() {
        return messagePanel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<IMessage> messages = mMediator.getMessages();

        if (messages == null) {
            return;
        }

        // Positions are shifted down by one, so a click at position 1 reads message 0 and a click
        // at position 0 becomes -1 and is ignored by the range check.
        position -= 1;

        if (position < messages.size() && position >= 0) {
            final IMessage message = messages.get(position);

            if (message.getType() == IMessage.MessageType.LOCATION) {
                // Location messages open a maps intent with the message's coordinates and text. If
                // no activity can handle it, the exception is caught and nothing happens.
                Intent intent = IntentUtils.newMapsIntent(message.getOptions().getLatitude(),
                        message.getOptions().getLongitude(), message.getMessage(), 16);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            } else {
                String text = "";
                // Text messages copy their body. Every other type copies the comment from its
                // options, and an empty result shows no dialog.
                if (message.getType() == IMessage.MessageType.TEXT) {
                    text = message.getMessage();
                } else {
                    text = message.getOptions().getComment();
                }

                if (TextUtils.isEmpty(text)) {
                    return;
                }

                final String finalCopyText = text;
                final Activity copyActivity = getActivity();
                // The host activity is cast to AppCompatActivity, so this fragment must be hosted
                // by one.
                DialogsManager.showCopyToClipboardDialog(
                        (AppCompatActivity) copyActivity, new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                LogHelper.v(TAG, "try to copy text to clipboard");
                                MambaUtils.copyToClipboard(copyActivity, finalCopyText);
                            }
                        });
            }
        }
    }

    /**
     * Clears the typed text and shows the ticket-opening block, then runs the same back handling
     * as a back press. The back result is ignored.
     */
    public void showOpenSupportTicket() {
        messagePanel.clearText();
        showChatBlocked(getString(R.string.support_chat_open_ticket),ChatBlockType.TICKET_OPENING_REQUIRED);
        processOnBackPressed();
    }
}
