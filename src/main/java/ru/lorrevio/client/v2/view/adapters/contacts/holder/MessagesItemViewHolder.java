/*
 * Renders one contact row of a sectioned contacts list. bind picks a path by contact type and
 * deleted flag, then fills the name, age, online and VIP icons, a last-message preview and a
 * message counter. Selection lives both in the row's photo checkbox and in the
 * IMessageItemListener. It is toggled by a long press or, in the adapter's edit mode, by tapping
 * the photo. Because holders are reused across rows, each bind path sets visibility, background
 * and checked state explicitly.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IContact;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.SmilesParser;
import ru.lorrevio.client.v2.view.adapters.contacts.ContactsAdapter;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningItemViewHolder;
import ru.lorrevio.client.v2.view.contacts.ContactWrapper;
import ru.lorrevio.client.v2.view.contacts.IMessageItemListener;
import ru.lorrevio.client.v2.view.support.view.PhotoCheckboxItem;

public class MessagesItemViewHolder extends SectioningItemViewHolder<ContactWrapper> {

    public static final String TAG = SectioningItemViewHolder.class.getSimpleName();

    @BindView(R.id.photo)
    PhotoCheckboxItem mPhotoItem;

    @BindView(R.id.tv_name)
    TextView mNameTextView;

    @BindView(R.id.tv_age)
    TextView mAgeTextView;

    @BindView(R.id.tv_message)
    TextView mMessageTextView;

    @BindView(R.id.tv_counter)
    TextView mMessagesCounterTextView;

    @BindView(R.id.online_indicator)
    ImageView mOnlineIndicator;

    @BindView(R.id.vip_indicator)
    ImageView mVipIndicator;

    @BindView(R.id.underscore)
    View mUnderscore;

    @BindView(R.id.iv_read_check)
    ImageView mReadMessageCheck;

    @BindView(R.id.iv_favorite_star)
    ImageView mFavoriteStar;

    public Context context;

    /**
     * Resolved once in the constructor and used for the counter text when there are no unread
     * messages.
     */
    public @ColorInt int secondaryTextColor;

    /**
     * Counter text color used when the unread count is positive.
     */
    public @ColorInt int unreadTextColor;

    public IMessageItemListener listener;

    /**
     * Consulted for edit mode when the photo is tapped.
     */
    public ContactsAdapter adapter;

    /**
     * Prepended, followed by a space, to the preview text of outgoing messages in bindLastMessage.
     */
    public final String outcomingMessagePrefix;

    public MessagesItemViewHolder(View itemView, Context context, IMessageItemListener listener, ContactsAdapter adapter) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.adapter = adapter;
        this.secondaryTextColor = context.getResources().getColor(R.color.MambaBlackTransparent40);
        this.unreadTextColor = context.getResources().getColor(R.color.MambaWhite);
        this.outcomingMessagePrefix = context.getString(R.string.contacts_list_last_message_outcoming_prefix);

        // Fills the @BindView fields from itemView; every bind method below dereferences them, so
        // this must run before the first bind.
        ButterKnife.bind(this, itemView);
    }

    /**
     * In the adapter's edit mode a photo tap toggles selection the same way a long press does;
     * otherwise it opens the profile.
     */
    private void onPhotoItemClick(Animation checkboxAnim, ContactWrapper model, IProfile profile, View v) {
        if (adapter.isInEditMode()) {
            toggleSelection(checkboxAnim, model);
        } else {
            listener.onProfileClick(profile);
        }
    }

    /**
     * When the unread count is positive it is shown in bold white on the unread background;
     * otherwise the total count is shown in the secondary color, and both cap at 99. For example,
     * unread 150 gives "99+", unread 0 with total 7 gives "7", and unread 0 with total -1 gives an
     * empty label.
     */
    public final void updateMessagesCounter(IContact contact) {
        int newMessagesCount = contact.getUnreadCount();
        int messageCount = contact.getMessagesCount();

        if (newMessagesCount > 0) {
            mMessagesCounterTextView.setText(newMessagesCount > 99 ? "99+" : String.valueOf(newMessagesCount));
            mMessagesCounterTextView.setTextColor(unreadTextColor);
            mMessagesCounterTextView.setBackgroundResource(R.drawable.ic_unread_message_count_background);
            mMessagesCounterTextView.setTypeface(null, Typeface.BOLD);
        } else {
            mMessagesCounterTextView.setText(messageCount < 0 ? "" : messageCount > 99 ? "99+" : String.valueOf(messageCount));
            mMessagesCounterTextView.setTextColor(secondaryTextColor);
            mMessagesCounterTextView.setBackgroundResource(R.drawable.ic_message_count_background);
            mMessagesCounterTextView.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * The online icon stays visible for every contact and only its drawable switches with
     * isOnline; the VIP badge is removed from layout when the profile is not VIP.
     */
    public final void updateOnlineIndicator(boolean isOnline, boolean isVip) {
        Drawable onlineDrawable =
                isOnline ? context.getResources().getDrawable(R.drawable.ic_online_verified_10) :
                        context.getResources().getDrawable(R.drawable.ic_online_verified_00);

        mOnlineIndicator.setVisibility(View.VISIBLE);
        mOnlineIndicator.setImageDrawable(onlineDrawable);

        mVipIndicator.setVisibility(isVip ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the raw text for TEXT messages and a fixed string resource for the listed other
     * types. It returns null when the contact, message or type is null or the type has no case
     * below. Incoming and outgoing gifts and winks use different strings.
     */
    @Nullable
    public final String getLastMessageText(Context context, IContact contact) {
        // -1 marks that no resource was chosen; the resId > 0 check below relies on it.
        int resId = -1;
        String lastMessageText = null;

        if (contact != null && contact.getLastMessage() != null && contact.getLastMessage().getType() != null) {
            IMessage lastMessage = contact.getLastMessage();
            if (lastMessage.getType() == IMessage.MessageType.TEXT) {
                lastMessageText = lastMessage.getMessage();
            } else {
                switch (lastMessage.getType()) {
                    case STICKER:
                        resId = R.string.contacts_list_last_message_sticker;
                        break;
                    case ATTACHED_PHOTO:
                        resId = R.string.contacts_list_last_message_photo;
                        break;
                    case GIFT:
                        resId = lastMessage.isIncoming() ?
                                R.string.contacts_list_last_message_incoming_gift :
                                R.string.contacts_list_last_message_outcoming_gift;
                        break;
                    case WINK:
                        resId = lastMessage.isIncoming() ?
                                R.string.contacts_list_last_message_incoming_wink :
                                R.string.contacts_list_last_message_outcoming_wink;
                        break;
                    case ANSWER:
                        resId = R.string.contacts_list_last_message_answer;
                        break;
                    case LOCATION:
                        resId = R.string.contacts_list_last_message_coordinates;
                        break;
                    case INCOGNITO_REQUEST:
                    case INCOGNITO_RESPONSE:
                        resId = R.string.contacts_list_last_message_incognito;
                        break;
                    case PHOTO_COMMENT:
                        resId = R.string.contacts_list_last_message_comment;
                        break;
                    case MUTUAL_LIKE:
                    case MUTUAL_ELECTION_LIKE:
                        resId = R.string.contacts_list_last_message_top100;
                        break;
                }

                if (resId > 0) {
                    lastMessageText = context.getString(resId);
                }
            }
        }

        return lastMessageText;
    }

    /**
     * Used for deleted profiles, which get neither a preview nor a read mark.
     */
    public final void hideMessageViews() {
        mMessageTextView.setVisibility(View.GONE);
        mReadMessageCheck.setVisibility(View.GONE);
    }

    /**
     * The checked flag flips before the animation starts, so the animation listeners in
     * createCheckboxAnimation see the new state. The listener is told to select or unselect to
     * match it.
     */
    public final void toggleSelection(Animation checkboxAnim, ContactWrapper model) {
        mPhotoItem.setChecked(!mPhotoItem.isChecked());
        mPhotoItem.startAnimation(checkboxAnim);
        if (listener != null) {
            if (mPhotoItem.isChecked()) {
                listener.selectItemAtPosition(model);
            } else {
                listener.unselectItemAtPosition(model);
            }
        }
    }

    /**
     * Builds a two-stage scale animation. When the in-animation ends, it starts the out-animation
     * and swaps the photo for the checkbox or back. When the out-animation ends, the row
     * background follows the checked state. Returns the in-animation, which toggleSelection
     * starts.
     */
    public final Animation createCheckboxAnimation(final Context context, final IProfile profile) {
        final Animation checkboxAnimIn = AnimationUtils.loadAnimation(context, R.anim.icon_item_scale_in_animation);
        final Animation checkboxAnimOut = AnimationUtils.loadAnimation(context, R.anim.icon_item_scale_out_animation);

        checkboxAnimIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPhotoItem.startAnimation(checkboxAnimOut);
                if (mPhotoItem.isChecked()) {
                    mPhotoItem.showCheckbox();
                } else {
                    // Unchecking puts the profile's square photo back in place of the checkbox.
                    mPhotoItem.hideCheckbox(profile.getSquarePhotoUrl());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        checkboxAnimOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mPhotoItem.isChecked()) {
                    itemView.setBackgroundColor(context.getResources().getColor(R.color.checkbox_light_selection_color));
                } else {
                    itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return checkboxAnimIn;
    }

    /**
     * Full binding for a live profile; updateAge shows ", 25" for age 25 and an empty label for 0.
     */
    public final void bindContact(final IContact contact) {
        IProfile profile = contact.getProfile();
        int age = profile.getAge();

        updateOnlineIndicator(profile.isOnline(), profile.isVip());

        mNameTextView.setText(profile.getName());

        updateAge(age);

        bindLastMessage(contact);
        updateMessagesCounter(contact);
    }

    /**
     * Shows the deleted placeholder name with a blank age, an offline icon without a VIP badge and
     * no message preview, but still updates the counter.
     */
    public final void bindDeletedContact(final IContact contact) {
        mNameTextView.setText(R.string.anketa_deleted);
        updateAge(0);

        updateOnlineIndicator(false, false);

        hideMessageViews();
        updateMessagesCounter(contact);
    }

    /**
     * Falls back to "look for" plus the profile's getLookForWithAge text when getLastMessageText
     * yields null or empty. That happens, for example, with a TEXT message that has an empty body,
     * or with a type that has no case.
     */
    public final void bindLastMessage(final IContact contact) {
        String messageText = getLastMessageText(context, contact);
        mMessageTextView.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(messageText)) {
            mMessageTextView.setText(context.getResources().getString(R.string.look_for) + " " + contact.getProfile().getLookForWithAge());
            mReadMessageCheck.setVisibility(View.GONE);
        } else {
            IMessage message = contact.getLastMessage();

            final boolean isOutcoming = !message.isIncoming();
            // Read marks appear only on outgoing messages: a single check while isUnread is true,
            // a double check otherwise.
            mReadMessageCheck.setVisibility(isOutcoming ? View.VISIBLE : View.GONE);
            if (message.isUnread()) {
                mReadMessageCheck.setImageResource(R.drawable.ic_msg_check_mark);
            } else {
                mReadMessageCheck.setImageResource(R.drawable.ic_msg_double_check_marks);
            }

            String lastMessageText = messageText;
            if (!message.isIncoming()) {
                lastMessageText = outcomingMessagePrefix + " " + messageText;
            }
            // Setting the text as SPANNABLE makes getText return a Spannable, so the cast below
            // holds and smiley spans sized to the line height can be attached.
            mMessageTextView.setText(lastMessageText, TextView.BufferType.SPANNABLE);
            Spannable spannableMessageText = (Spannable)mMessageTextView.getText();
            mMessageTextView.setText(SmilesParser.getInstance().addSmileySpans(spannableMessageText, mMessageTextView.getLineHeight()));
        }
    }

    /**
     * Anonymous rows show a fixed placeholder photo and hide the age and favorite star. updateAge
     * is not called, so the age stays INVISIBLE until a later bind restores it. The photo's own
     * click listener is cleared.
     */
    public final void bindAnonymousContact(ContactWrapper model) {
        mPhotoItem.setPhoto(R.drawable.profile_anonim_rectangle);
        mNameTextView.setText(model.getContact().getContactName());
        mAgeTextView.setVisibility(View.INVISIBLE);
        mFavoriteStar.setVisibility(View.GONE);
        updateOnlineIndicator(false, false);
        bindLastMessage(model.getContact());
        updateMessagesCounter(model.getContact());
        mPhotoItem.setOnClickListener(null);
    }

    /**
     * Builds a fresh checkbox animation on each bind; the click lambdas capture it together with
     * this model and profile.
     */
    @Override
    public void bind(@Nullable ContactWrapper model) {
        final IContact contact = model.getContact();
        final IProfile profile = contact.getProfile();
        LogHelper.v(TAG, "Contact: " + contact.getContactId() + ", name = " + contact.getContactName());

        final Animation checkboxAnim = createCheckboxAnimation(context, profile);

        // Contact types 2 and 3 take the anonymous path; every other type takes the default path.
        switch(contact.getContactType()) {
            case 2:
            case 3:
                // Selection is reset and no long-press handler is set, so these rows cannot be
                // selected; a tap only shows a toast.
                itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                mPhotoItem.setChecked(false);
                mPhotoItem.hideCheckbox(null);
                bindAnonymousContact(model);
                itemView.setOnClickListener(v -> {
                    Toast.makeText(context, context.getString(R.string.web_avail_mess), Toast.LENGTH_SHORT).show();
                });
                itemView.setOnLongClickListener(null);
                break;

            default:
                // Checked state comes from the model, not the view, because the holder may still
                // carry another row's state.
                if (model.isChecked()) {
                    itemView.setBackgroundColor(context.getResources().getColor(R.color.checkbox_light_selection_color));
                    mPhotoItem.setChecked(true);
                    mPhotoItem.showCheckbox();
                } else {
                    itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    mPhotoItem.setChecked(false);
                    mPhotoItem.hideCheckbox(profile.getSquarePhotoUrl());
                }

                mFavoriteStar.setVisibility(contact.getProfile().isInFavorite() ? View.VISIBLE : View.GONE);

                if (profile.isDeleted()) {
                    bindDeletedContact(contact);
                } else {
                    bindContact(contact);
                }

                itemView.setOnClickListener(v -> {
                    listener.onMessageClick(model);
                });
                // Returning true consumes the long press, so no click follows it.
                itemView.setOnLongClickListener(v -> {
                    toggleSelection(checkboxAnim, model);
                    return true;
                });
                mPhotoItem.setOnClickListener(v -> {
                    onPhotoItemClick(checkboxAnim, model, profile, v);
                });

                break;
        }

        mUnderscore.setVisibility(View.VISIBLE);
    }

    /**
     * Forces the age visible again, since bindAnonymousContact makes it INVISIBLE.
     */
    public final void updateAge(int age) {
        mAgeTextView.setVisibility(View.VISIBLE);
        mAgeTextView.setText(age > 0 ? ", " + age : "");
    }
}
