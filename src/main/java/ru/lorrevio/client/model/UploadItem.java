/*
 * Tracks one upload: a source URL, a target album id, a start id and a State. State is itself
 * Parcelable, so UploadItem nests it inside its own parcel. The three-argument constructor starts
 * the item in State.NONE.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadItem implements Parcelable {

    public String mUrl;
    public String mAlbumId;
    public State mState;
    public int mStartId;

    public UploadItem(String url, String albumId, int startId) {
        this(url, albumId, State.NONE, startId);
    }

    public UploadItem(String url, String albumId, State state, int startId) {
        mUrl = url;
        mState = state;
        mStartId = startId;
        mAlbumId = albumId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order is url, state, startId, albumId, which differs from the constructor's
     * argument order. The Parcel constructor must read in this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(mUrl);
        dest.writeParcelable(mState, i);
        dest.writeInt(mStartId);
        dest.writeString(mAlbumId);
    }

    private UploadItem(Parcel in) {
        mUrl = in.readString();
        // The State class loader lets readParcelable resolve the nested State that writeParcelable
        // wrote.
        mState = in.readParcelable(State.class.getClassLoader());
        mStartId = in.readInt();
        mAlbumId = in.readString();
    }

    public static final Creator<UploadItem> CREATOR = new Creator<UploadItem>() {
        @Override
        public UploadItem createFromParcel(Parcel in) {
            return new UploadItem(in);
        }

        @Override
        public UploadItem[] newArray(int size) {
            return new UploadItem[size];
        }
    };


    /**
     * Parcels itself as its ordinal only. Reordering or inserting constants changes what a stored
     * number decodes to. For example, 2 currently reads back as UPLOAD_ERROR.
     */
    public static enum State implements Parcelable {
        UPLOADING,
        UPLOAD_FINISHED,
        UPLOAD_ERROR,
        NONE;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int i) {
            dest.writeInt(this.ordinal());
        }

        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                int state = in.readInt();
                // An ordinal outside 0 to 3 makes the array index throw
                // ArrayIndexOutOfBoundsException.
                return State.values()[state];
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };
    }
}
