/*
 * Response holding two visibility flags that can be passed as a Parcelable. Only canView and
 * canViewMine go into the Parcel, each as 1 or 0, so fields inherited from MambaResponseApi5 are
 * not carried across. Writing and reading must keep the same order: canView first, then
 * canViewMine.
 */
package ru.lorrevio.client.model.response.v5;

import android.os.Parcel;
import android.os.Parcelable;

import ru.lorrevio.client.model.response.MambaResponseApi5;

public class IncognitoRelationStatusResponse extends MambaResponseApi5 implements Parcelable {

    public boolean canView;
    public boolean canViewMine;

    public static final Creator<IncognitoRelationStatusResponse> CREATOR = new Creator<IncognitoRelationStatusResponse>() {
        @Override
        public IncognitoRelationStatusResponse createFromParcel(Parcel in) {
            return new IncognitoRelationStatusResponse(in);
        }

        @Override
        public IncognitoRelationStatusResponse[] newArray(int size) {
            return new IncognitoRelationStatusResponse[size];
        }
    };

    public IncognitoRelationStatusResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.canView ? 1 : 0);
        dest.writeInt(this.canViewMine ? 1 : 0);
    }

    public IncognitoRelationStatusResponse(Parcel in) {
        // Only 1 maps to true, matching the 1 or 0 written in writeToParcel.
        this.canView = in.readInt() == 1;
        this.canViewMine = in.readInt() == 1;
    }
}
