/*
 * Pairs a size text with a pattern string taken from the JSON key "format". The object is filled
 * by extract or restored from a Parcel. compareFormats ranks two formats by the width part of
 * sizes shaped like "WIDTHxHEIGHT".
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.util.LogHelper;

public class UrlFormats implements MambaModel {

    private static final String TAG = "UrlFormats";

    public String size;
    public String pattern;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(size);
        out.writeString(pattern);
    }

    private UrlFormats(Parcel in) {
        size = in.readString();
        pattern = in.readString();
    }

    public UrlFormats(){
    }

    /**
     * Both size fields must be non-null for matcher. When both sizes match, the result is true if
     * the main width is at least the second width. For example, "640x480" against "320x240" gives
     * 640>=320, so true, and the reverse gives false. Heights are ignored. If either size does not
     * match, such as "orig", the result is true. Width digits beyond the int range make parseInt
     * throw NumberFormatException.
     */
    public static boolean compareFormats(@NonNull UrlFormats formatMain, @NonNull UrlFormats formatSecond){
        boolean isEquals = false;

        Pattern pattern = Pattern.compile("^(\\d+)x(\\d+)$");

        Matcher mFormatMain = pattern.matcher(formatMain.size);
        Matcher mFormatSecond = pattern.matcher(formatSecond.size);

        if (mFormatMain.matches() && mFormatSecond.matches()){
            String sizeWMain = mFormatMain.group(1);
            String sizeWSecond = mFormatSecond.group(1);
            isEquals = (Integer.parseInt(sizeWMain) >= Integer.parseInt(sizeWSecond));
        }else{
            isEquals = true;
        }

        return isEquals;
    }

    @Override
    public void extract(JSONObject json) throws JSONException {
        if (json == null){
            LogHelper.logAndThrowJsonIsNullError(TAG);
        }

        // optString returns an empty string for an absent key, so both fields end up non-null
        // after a successful extract.
        size = json.optString("size");
        pattern = json.optString("format");
    }

    public static final Parcelable.Creator<UrlFormats> CREATOR = new Parcelable.Creator<UrlFormats>() {

        @Override
        public UrlFormats createFromParcel(Parcel in) {
            return new UrlFormats(in);
        }

        @Override
        public UrlFormats[] newArray(int size) {
            return new UrlFormats[size];
        }
    };
}
