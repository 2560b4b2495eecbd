/*
 * Drives a chat input bar through four modes (none, keyboard, emotions picker, photo picker), held
 * in the state field and changed through setState. Clicks, editor actions and focus gains all
 * route into setState. It toggles the soft keyboard and focus, shows or hides the container below
 * the bar, swaps the emotions or photo-attach fragment into it, and refreshes which buttons are
 * visible. Text edits switch between the send button and the location/attach buttons. Sends,
 * stickers, photos and location clicks go to an optional listener, and the mode can be saved to
 * and restored from a Bundle.
 */
package ru.lorrevio.client.v2.view.chat.component;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.adapters.chat.sticker.OnClickEmotionsListener;
import ru.lorrevio.client.v2.view.chat.photo.ChatAttachPhotoFragment;
import ru.lorrevio.client.v2.view.chat.sticker.ChatEmotionsFragment;

public class ChatMessagePanel implements View.OnClickListener {

    private static final String BUNDLE_KEY_CURRENT_STATE = "bundle_key_current_state";

    public View panelView;
    public View containerView;
    public FragmentManager fragmentManager;

    public ImageButton stickerButton;
    public ImageButton keyboardButton;
    public EditText messageEditText;
    public ImageButton locationButton;
    public ImageButton attachImageButton;
    public ImageButton sendButton;

    public IChatMessagePanelListener listener;

    /**
     * Starts at STATE_NONE, so a setState(STATE_NONE) before any other mode is requested returns
     * early and does nothing.
     */
    public @State int state = STATE_NONE;

    public Context context;

    public final int chatId;

    /**
     * Read by updateActionButtons, so once set the location button stays hidden even when the
     * message is empty.
     */
    public boolean locationDisabled = false;

    /**
     * The view lookups in initViews need panelView to contain every button and the edit text, and
     * the keyboard helpers use the context taken from panelView.
     */
    public ChatMessagePanel(View panelView, View containerView, FragmentManager fragmentManager, int chatId) {
        this.panelView = panelView;
        this.containerView = containerView;
        this.fragmentManager = fragmentManager;
        this.context = panelView.getContext();
        this.chatId = chatId;

        initViews(panelView);
    }

    /**
     * Setting the flag as well as hiding the button stops later button refreshes from showing it
     * again.
     */
    public void disableLocationButton() {
        locationDisabled = true;
        locationButton.setVisibility(View.GONE);
    }

    public final void initViews(View panelView) {
        stickerButton = panelView.findViewById(R.id.sticker_button);
        stickerButton.setOnClickListener(this);

        keyboardButton = panelView.findViewById(R.id.keyboard_button);
        keyboardButton.setOnClickListener(this);

        messageEditText = panelView.findViewById(R.id.message_edit_text);
        messageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done and Send go through sendButton.performClick, so they take the same onClick
                // path as a tap; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
                    sendButton.performClick();
                    return true;
                }
                return false;
            }
        });
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus switches to keyboard mode; losing focus leaves the mode
                // unchanged.
                if (hasFocus) {
                    setState(STATE_KEYBOARD);
                }
            }
        });
        messageEditText.setOnClickListener(this);
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit that leaves non-empty text, but not after setText(""), since
                // the text is then empty.
                if (!s.toString().isEmpty() && listener != null) {
                    listener.onPanelClick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The argument is not read; visibility depends only on getMessage().
                updateActionButtons(STATE_KEYBOARD);
            }
        });

        locationButton = panelView.findViewById(R.id.location_button);
        locationButton.setOnClickListener(this);

        attachImageButton = panelView.findViewById(R.id.attach_image_button);
        attachImageButton.setOnClickListener(this);

        sendButton = panelView.findViewById(com.wamba.client.R.id.send_button);
        sendButton.setOnClickListener(this);
    }

    /**
     * The keyboard button takes the sticker button's place only in emotions mode, so exactly one
     * of the two is visible.
     */
    public final void updateStickerKeyboardButtons(int state) {
        boolean isStickerPanel = (state == STATE_EMOTIONS);
        stickerButton.setVisibility(isStickerPanel ? View.GONE : View.VISIBLE);
        keyboardButton.setVisibility(isStickerPanel ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses getMessage(), which trims and returns "" in image mode. For example, "  hi " gives
     * "hi", so send shows and location/attach hide, while whitespace-only text counts as empty.
     */
    public final void updateActionButtons(int state) {
        boolean isMessageEmpty = getMessage().isEmpty();

        locationButton.setVisibility(isMessageEmpty && !locationDisabled ? View.VISIBLE : View.GONE);
        attachImageButton.setVisibility(isMessageEmpty ? View.VISIBLE : View.GONE);
        sendButton.setVisibility(isMessageEmpty ? View.GONE : View.VISIBLE);
    }

    public final void showEmotions() {
        containerView.setVisibility(View.VISIBLE);

        // Reuses a fragment already registered under the tag, for example after recreation, and
        // commits a replace only when none is found.
        ChatEmotionsFragment emotionsFragment = (ChatEmotionsFragment)fragmentManager.findFragmentByTag(ChatEmotionsFragment.TAG);
        if (emotionsFragment == null) {
            emotionsFragment = ChatEmotionsFragment.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.message_panel_container, emotionsFragment, ChatEmotionsFragment.TAG);
            transaction.commit();
        }

        // The callback is set on every call, so a reused fragment reports to this panel too.
        emotionsFragment.setOnClickStickerListener(new OnClickEmotionsListener() {
            @Override
            public void addEmoji(String emoji) {
                // A selection index of -1 is clamped to 0. Min/max handle a backwards selection,
                // so start 5 and end 2 replace the range 2..5, and equal ends insert the emoji at
                // the cursor.
                int start = Math.max(messageEditText.getSelectionStart(), 0);
                int end   = Math.max(messageEditText.getSelectionEnd(), 0);
                messageEditText.getText().replace(Math.min(start, end), Math.max(start, end),
                        emoji, 0, emoji.length());
            }

            @Override
            public void addSticker(int id) {
                if (listener != null) {
                    listener.onSendSticker(id);
                }
            }
        });
    }

    public final void showAttachPhoto() {
        containerView.setVisibility(View.VISIBLE);

        ChatAttachPhotoFragment chatAttachPhotoFragment = (ChatAttachPhotoFragment)fragmentManager
                .findFragmentByTag(ChatAttachPhotoFragment.TAG);

        if (chatAttachPhotoFragment == null) {
            // The chat id is passed only when a new fragment is created; a reused one keeps
            // whatever it was built with.
            chatAttachPhotoFragment = ChatAttachPhotoFragment.newInstance(chatId);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.message_panel_container, chatAttachPhotoFragment,
                    ChatAttachPhotoFragment.TAG);
            transaction.commit();
        }

        chatAttachPhotoFragment.setChatAttachFragmentListener(new ChatAttachPhotoFragment.ChatAttachFragmentListener() {
            @Override
            public void onSendPhotos(List<IPhoto> photos, long streamCurrentTime) {
                // Returning to none mode makes the panel visible again, since setState hides it
                // only in image mode.
                if (listener != null) {
                    listener.onSendPhotos(photos, streamCurrentTime);
                    setState(STATE_NONE);
                }
            }

            @Override
            public void onCancelButtonClick() {
                hideKeyboard();
                setState(STATE_NONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.message_edit_text:
                setState(STATE_KEYBOARD);
                break;
            case R.id.sticker_button:
                setState(STATE_EMOTIONS);
                break;
            case R.id.keyboard_button:
                setState(STATE_KEYBOARD);
                break;
            case R.id.location_button:
                setState(STATE_NONE);
                if (listener != null) {
                    listener.onLocationButtonClick();
                }
                break;
            case R.id.attach_image_button:
                setState(STATE_IMAGE);
                break;
            // The mode resets before the listener runs, so during onSendButtonClick getMessage()
            // is not blanked by the image-mode check. The text is cleared only afterwards, and
            // that clear makes the watcher show location/attach again.
            case com.wamba.client.R.id.send_button:
                setState(STATE_NONE);
                if (listener != null) {
                    listener.onSendButtonClick();
                }
                messageEditText.setText("");
                break;
        }
    }

    /**
     * Any open mode is closed and the back press is consumed; in none mode it returns false so the
     * caller handles back.
     */
    public boolean processOnBackPressed() {
        if (state == STATE_EMOTIONS || state == STATE_KEYBOARD || state == STATE_IMAGE) {
            setState(STATE_NONE);
            return true;
        }

        return false;
    }

    /**
     * A missing key reads as 0, which is STATE_NONE.
     */
    public void restoreState(@NonNull Bundle outState) {
        setState(outState.getInt(BUNDLE_KEY_CURRENT_STATE));
    }

    public void saveState(@NonNull Bundle outState) {
        outState.putInt(BUNDLE_KEY_CURRENT_STATE, state);
    }

    public void setState(int state) {
        // The early return keeps repeated requests from re-running keyboard toggles and fragment
        // transactions.
        if (this.state == state) {
            return;
        }

        // Keyboard mode shows the keyboard and focuses the edit text; every other mode hides the
        // keyboard and moves focus to the panel.
        if (state == STATE_KEYBOARD) {
            showKeyboard();
            requestEditFocus();
        } else {
            hideKeyboard();
            requestPanelFocus();
        }

        // The bar itself hides only in image mode, while the photo fragment is shown in the
        // container.
        panelView.setVisibility(state == STATE_IMAGE ? View.GONE : View.VISIBLE);

        switch (state) {
            case STATE_NONE:
            // Values outside the four constants fall here and only hide the container.
            default:
                hideContainer();

                break;
            case STATE_KEYBOARD:
                hideContainer();
                break;
            case STATE_EMOTIONS:
                showEmotions();
                break;
            case STATE_IMAGE:
                showAttachPhoto();

                if(listener != null) {
                    listener.onPanelClick();
                }
                break;
        }

        // state is assigned before updateActionButtons because getMessage reads it, so in image
        // mode the message counts as empty.
        updateStickerKeyboardButtons(state);
        this.state = state;
        updateActionButtons(state);

        // For emotions mode the listener is notified only after the new state and buttons are in
        // place.
        switch (state) {
            case STATE_EMOTIONS:
                showEmotions();
                if(listener != null) {
                    listener.onPanelClick();
                }
                break;
        }
    }

    public void clearState() {
        setState(STATE_NONE);
    }

    /**
     * Clearing fires the text watcher, which refreshes the action buttons.
     */
    public void clearText() {
        messageEditText.setText("");
    }

    /**
     * Affects only the send button, not the input or other buttons.
     */
    public void setEnabled(boolean isEnabled) {
        sendButton.setEnabled(isEnabled);
    }

    public void setVisibity(boolean isVisible) {
        setVisible(isVisible);
    }

    public void setVisible(boolean isVisible) {
        panelView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    // The typed text is ignored while the photo picker is open; repeated line breaks are collapsed.
    public String getMessage() {
        // A null Editable gives "". Only runs of plain newlines collapse, so "a\n\n\nb " becomes
        // "a\nb", while "a\n \nb" keeps both breaks.
        Editable editable = messageEditText.getText();
        return editable != null && state != ChatMessagePanel.STATE_IMAGE ?
                editable.toString().trim().replaceAll("(\\n)+", "\n") : "";
    }

    public final void requestPanelFocus() {
        panelView.requestFocus();
    }

    public final void hideContainer() {
        containerView.setVisibility(View.GONE);
    }

    public final void hideKeyboard() {
        // Uses the edit text's window token, so the edit text must be attached for the hide to
        // apply.
        MambaUiUtils.hideSoftKeyboard(context, messageEditText.getWindowToken());
    }

    public final void requestEditFocus() {
        messageEditText.requestFocus();
    }

    public final void showKeyboard() {
        MambaUiUtils.showSoftKeyboard(messageEditText);
    }

    /**
     * Optional; every callback site checks it for null first.
     */
    public void setChatMessagePanelListener(IChatMessagePanelListener listener) {
        this.listener = listener;
    }

    public interface IChatMessagePanelListener {
        void onLocationButtonClick();
        void onSendButtonClick();
        void onSendSticker(int id);
        void onSendPhotos(List<IPhoto> photos, long streamCurrentTime);
        /**
         * Called when text becomes non-empty, when image mode opens and when emotions mode opens.
         */
        void onPanelClick();
    }

    /**
     * These int values are what saveState writes and restoreState reads back.
     */
    public static final int STATE_NONE      = 0;
    public static final int STATE_KEYBOARD  = 1;
    public static final int STATE_EMOTIONS  = 2;
    public static final int STATE_IMAGE     = 3;

    /**
     * Source retention makes this a lint-time check only; setState accepts any int at runtime.
     */
    @IntDef({
            ChatMessagePanel.STATE_NONE,
            ChatMessagePanel.STATE_KEYBOARD,
            ChatMessagePanel.STATE_EMOTIONS,
            ChatMessagePanel.STATE_IMAGE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}
}
