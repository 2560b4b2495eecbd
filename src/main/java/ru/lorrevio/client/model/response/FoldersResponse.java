/*
 * Carries a list of message folders between Android components. It has no JSON parsing, so callers
 * fill the list; equality and hash code depend only on that list, which is parceled as one list.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import ru.lorrevio.client.model.message.MessageFolder;

public class FoldersResponse implements Parcelable {
	public ArrayList<MessageFolder> folders;

	public FoldersResponse() {
		folders = new ArrayList<MessageFolder>();
	}

	@Override
	public boolean equals(Object o) {
		if ( this == o ) return true;
		if ( !(o instanceof FoldersResponse) ) return false;

		FoldersResponse that = (FoldersResponse) o;

		// ArrayList.equals compares element by element in order, so the result depends on
		// MessageFolder.equals.
		if ( !folders.equals(that.folders) ) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return folders.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(folders);
	}

	@SuppressWarnings("unchecked")
	private FoldersResponse(Parcel in) {
		folders = new ArrayList<MessageFolder>();
		// readList needs MessageFolder's class loader to recreate each element from the parcel.
		in.readList(folders, MessageFolder.class.getClassLoader());
	}

	public static final Parcelable.Creator<FoldersResponse> CREATOR = new Parcelable.Creator<FoldersResponse>() {
		public FoldersResponse createFromParcel(Parcel in) {
			return new FoldersResponse(in);
		}

		public FoldersResponse[] newArray(int size) {
			return new FoldersResponse[size];
		}
	};
}
