/*
 * Lists the input kinds a form field can take and parcels a constant as its ordinal, which the
 * creator maps back through values(), so reordering or inserting constants changes what a stored
 * ordinal decodes to.
 */
package ru.lorrevio.client.model.formbuilder;

import android.os.Parcel;
import android.os.Parcelable;

public enum InputType implements Parcelable {
    SingleSelect, MultiSelect, DoubleSelect, RangeSelect, GeoSelect, Switcher, Password, Text, TextArea,
    WeightInput, HeightInput, Calendar, Phone, PhotoSelect, PhoneWithPrefix;

    public static final Parcelable.Creator<InputType> CREATOR = new Parcelable.Creator<InputType>() {
        @Override
        public InputType createFromParcel(Parcel source) {
            return InputType.values()[source.readInt()];
        }

        @Override
        public InputType[] newArray(int size) {
            return new InputType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }
}
