package ru.lorrevio.client.model.api.v5;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.api.ChatBlockType;
import ru.lorrevio.client.model.api.IRecipient;
import ru.lorrevio.client.model.api.v5.chat.Message;
import ru.lorrevio.client.util.LogHelper;

/**
 * Элемент списка контактов
 */
public class Contact implements MambaModel, IRecipient {

    private static final String TAG = Contact.class.getSimpleName();

    public static final String FILTER_ALL = "all";
    public static final String FILTER_ONLINE = "online";

    @StringDef({FILTER_ALL, FILTER_ONLINE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Filter{}

    @SerializedName("contactId")
    private int mContactId;

    @SerializedName("contactTypeId")
    private int mContactTypeId;

    @SerializedName("contactName")
    private String mContactName;

    @SerializedName("anketa")
    private Profile mProfile;

    @SerializedName("lastMessage")
    private Message mLastMessage;

    @SerializedName("lastMessageTimestamp")
    private long mTimestamp;

    @SerializedName("canStopChat")
    private boolean mCanStopChat;

    @SerializedName("stopChat")
    private boolean mStopChat;

    @SerializedName("stoppedChat")
    private boolean mStoppedChat;

    @SerializedName("isChatBlocked")
    private boolean mIsChatBlocked;

    @SerializedName("isMsgBlocked")
    private boolean mIsMsgBlocked;

    @SerializedName("chatBlockedKey")
    private ChatBlockType mChatBlockedKey;

    @SerializedName("chatBlockedReason")
    private String mChatBlockedReason;

    @SerializedName("folderId")
    private int mFolderId;

    @SerializedName("messages")
    private int mMessagesCount;

    @SerializedName("unread")
    private int mUnreadCount;

    @SerializedName("iconName")
    private String mIconName;

    public Contact() {
    }

    @Override
    public int getUnreadCount() {
        return mUnreadCount;
    }

    @Override
    public void setUnreadCount(int val) {
        mUnreadCount = val;
    }

    /**
     * Id диалога
     * @return Уникальный идентификатор диалога и следовательно контакта
     */
    @Override
    public int getContactId() {
        return mContactId;
    }
    public int getContactTypeId() {
        return mContactTypeId;
    }

    /**
     * Название
     * @return Название диалога
     */
    @Override
    public String getContactName() {
        return mContactName;
    }

    /**
     * @return Количество сообщений
     */
    @Override
    public int getMessagesCount() {
        return mMessagesCount;
    }

    @Override
    public Message getLastMessage() {
        return mLastMessage;
    }

    /**
     * Иконка
     * @return Имя иконки
     */
    public String getIconName() {
        return mIconName;
    }

    /**
     * Возвращает дату последнего сообщения диалога (тайм-стамп)
     *
     * @return Время последнего сообщения тайм-стамп
     */
    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public boolean isStopChat() {
        return mStopChat;
    }

    /**
     * Остановлен ли диалог
     * @return true если диалог остановлен
     */
    @Override
    public boolean isStoppedChat() {
        return mStoppedChat;
    }

    /**
     * Заблокирован ли диалог
     * @return true если диалог забокирован
     */
    @Override
    public boolean isChatBlocked() {
        return mIsChatBlocked;
    }

    public boolean isMsgBlocked() {
        return mIsMsgBlocked;
    }

    /**
     * Key причины блокировки чата
     *
     * @return Key причины блокировки чата
     */
    @Override
    public ChatBlockType getChatBlockedKey() {
        return mChatBlockedKey;
    }

    /**
     * Текст причины блокировки чата
     *
     * @return Текст причины блокировки чата
     */
    @Override
    public String getChatBlockedReason() {
        return mChatBlockedReason;
    }

    /**
     * Можно ли остановить чат
     * @return true - можно
     */
    public boolean canStopChat() {
        return mCanStopChat;
    }

    /**
     * id Папки
     * @return id папки, в которой находится контакт
     */
    @Override
    public int getFolderId() {
        return mFolderId;
    }

    /**
     * Профиль
     * @return Профиль контакта
     */
    @Nullable
    @Override
    public Profile getProfile() {
        return mProfile;
    }

    /**
     * Возвращает тип контакта
     *
     * @return Тип контакта
     */
    @Override
    public int getContactType() {
        // Returns the same value as getContactTypeId.
        return mContactTypeId;
    }

    /**
     * Извлекает данные из экземпляра JSONObject. Бросает JSONException в том случае, если в переданном
     * экземпляре JSONObject отсутсвуют какие-либо поля, описывающие сущность или их типы некорректны
     *
     * @param jsonObject Исходный JSONObject, содержащий данные
     * @throws JSONException Бросает при некорректных данных или отсутсвии необходимых полей
     */
    @Override
    public void extract(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            LogHelper.logAndThrowJsonIsNullError(TAG);
        }

        // Missing numeric, string and boolean keys fall back to 0, "" and false instead of
        // failing.
        mContactId = jsonObject.optInt("contactId");
        mContactTypeId = jsonObject.optInt("contactTypeId");
        mContactName = jsonObject.optString("contactName");

        // "anketa" is required. getJSONObject throws JSONException if it is missing or not an
        // object, and the fields assigned above keep their new values.
        mProfile = new Profile();
        mProfile.extract(jsonObject.getJSONObject("anketa"));

        // Message is filled by Gson, as in the contacts list. A missing "lastMessage" leaves null.
        JSONObject lastMessage = jsonObject.optJSONObject("lastMessage");
        mLastMessage = lastMessage != null ? new Gson().fromJson(lastMessage.toString(), Message.class) : null;
        mTimestamp = jsonObject.optLong("lastMessageTimestamp");

        mCanStopChat = jsonObject.optBoolean("canStopChat");
        mStopChat = jsonObject.optBoolean("stopChat");
        mStoppedChat = jsonObject.optBoolean("stoppedChat");
        mIsChatBlocked = jsonObject.optBoolean("isChatBlocked");
        mIsMsgBlocked = jsonObject.optBoolean("isMsgBlocked");
        // The raw key string is mapped to a ChatBlockType constant here and in the Parcel
        // constructor.
        mChatBlockedKey = ChatBlockType.getByKey(jsonObject.optString("chatBlockedKey"));
        mChatBlockedReason = jsonObject.optString("chatBlockedReason");
        mFolderId = jsonObject.optInt("folderId");
        mMessagesCount = jsonObject.optInt("messages");
        mUnreadCount = jsonObject.optInt("unread");

        mIconName = jsonObject.optString("iconName");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here must match the Parcel constructor field for field. Booleans are written as ints,
     * 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mContactId);
        parcel.writeInt(mContactTypeId);
        parcel.writeString(mContactName);
        parcel.writeParcelable(mProfile, i);
        parcel.writeLong(mTimestamp);
        parcel.writeInt(mCanStopChat ? 1 : 0);
        parcel.writeInt(mStopChat ? 1 : 0);
        parcel.writeInt(mStoppedChat ? 1 : 0);
        parcel.writeInt(mIsChatBlocked ? 1 : 0);
        parcel.writeInt(mIsMsgBlocked ? 1 : 0);
        // Written as its type string and turned back into a constant with getByKey when read, so
        // the two must round-trip to the same constant. A contact filled by Gson without a key
        // holds null, which is written as null and read back as null.
        parcel.writeString(mChatBlockedKey != null ? mChatBlockedKey.getType() : null);
        parcel.writeString(mChatBlockedReason);
        parcel.writeInt(mFolderId);
        parcel.writeInt(mMessagesCount);
        parcel.writeInt(mUnreadCount);
        parcel.writeString(mIconName);
    }

    /**
     * Reads in writeToParcel order. Any boolean int other than 1 becomes false.
     */
    private Contact(Parcel in) {
        mContactId = in.readInt();
        mContactTypeId = in.readInt();
        mContactName = in.readString();
        mProfile = in.readParcelable(Profile.class.getClassLoader());
        mTimestamp = in.readLong();
        mCanStopChat = in.readInt() == 1;
        mStopChat = in.readInt() == 1;
        mStoppedChat = in.readInt() == 1;
        mIsChatBlocked = in.readInt() == 1;
        mIsMsgBlocked = in.readInt() == 1;
        String chatBlockedKey = in.readString();
        mChatBlockedKey = chatBlockedKey != null ? ChatBlockType.getByKey(chatBlockedKey) : null;
        mChatBlockedReason = in.readString();
        mFolderId = in.readInt();
        mMessagesCount = in.readInt();
        mUnreadCount = in.readInt();
        mIconName = in.readString();
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel parcel) {
            return new Contact(parcel);
        }

        @Override
        public Contact[] newArray(int i) {
            return new Contact[i];
        }
    };

    @Override
    public String toString() {
        return "ContactV5{" +
                "mContactId=" + mContactId +
                ", mContactTypeId=" + mContactTypeId +
                ", mContactName='" + mContactName + '\'' +
                ", mProfile=" + mProfile +
                ", mCanStopChat=" + mCanStopChat +
                ", mStopChat=" + mStopChat +
                ", mStoppedChat=" + mStoppedChat +
                ", mIsChatBlocked=" + mIsChatBlocked +
                ", mIsMsgBlocked=" + mIsMsgBlocked +
                ", mChatBlockedKey='" + mChatBlockedKey + '\'' +
                ", mChatBlockedReason='" + mChatBlockedReason + '\'' +
                ", mFolderId=" + mFolderId +
                ", mMessagesCount=" + mMessagesCount +
                ", mUnreadCount=" + mUnreadCount +
                ", mIconName=" + mIconName +
                '}';
    }

    /**
     * Two contacts are equal when their contact ids match, whatever the other fields hold.
     * hashCode uses the same id, so the pair stays consistent in hash-based collections.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Contact contact = (Contact) o;

        return mContactId == contact.mContactId;
    }

    @Override
    public int hashCode() {
        return mContactId;
    }
}
