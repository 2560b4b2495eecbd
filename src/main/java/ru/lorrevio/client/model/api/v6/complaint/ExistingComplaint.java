/*
 * Gson fills the four fields from the JSON keys cause, date, text and type; the class only exposes
 * them through getters, and getType is the one interface method it overrides.
 */
package ru.lorrevio.client.model.api.v6.complaint;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IExistingComplaint;

/**
 * Модель жалобы, если пользователь уже пожаловался на кого-то
 */
public class ExistingComplaint implements IExistingComplaint {

    /**
     * A boxed Integer, so it stays null when the key is absent from the JSON.
     */
    @SerializedName("cause")
    private Integer mCause;

    @SerializedName("date")
    private String mDate;

    @SerializedName("text")
    private String mText;

    @SerializedName("type")
    private String mType;

    public Integer getCause() {
        return mCause;
    }

    public String getDate() {
        return mDate;
    }

    public String getText() {
        return mText;
    }

    @Override
    public String getType() {
        return mType;
    }
}
