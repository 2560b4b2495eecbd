/*
 * Holds one mobile operator's name and cost as text and carries them across Android Parcels;
 * PayBySMS fills the public fields directly from JSON and keeps a list of these objects.
 */
package ru.lorrevio.client.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class CellularOperator implements Parcelable {
    public String name;
    public String cost;

    public CellularOperator(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the private Parcel constructor, which reads name first
        // and then cost.
        dest.writeString(this.name);
        dest.writeString(this.cost);
    }

    private CellularOperator(Parcel src) {
        this.name = src.readString();
        this.cost = src.readString();
    }

    public static final Parcelable.Creator<CellularOperator> CREATOR = new Parcelable.Creator<CellularOperator>() {
        @Override
        public CellularOperator createFromParcel(Parcel source) {
            return new CellularOperator(source);
        }

        @Override
        public CellularOperator[] newArray(int size) {
            return new CellularOperator[size];
        }
    };
}
