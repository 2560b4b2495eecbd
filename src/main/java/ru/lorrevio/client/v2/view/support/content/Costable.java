/*
 * Immutable pair of amount and price with value equality, sent between components as a Parcelable
 * by writing both ints and reading them back in the same order.
 */
package ru.lorrevio.client.v2.view.support.content;

import android.os.Parcel;
import android.os.Parcelable;

public class Costable implements Parcelable {
    public final int amount;
    public final int price;

    public Costable(int amount, int price) {
        this.amount = amount;
        this.price = price;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means an instance of a subclass never equals a plain Costable.
        if (o == null || getClass() != o.getClass()) return false;

        Costable costable = (Costable) o;

        return amount == costable.amount && price == costable.price;

    }

    @Override
    public int hashCode() {
        int result = amount;
        // For example amount 3 and price 5 give 31 * 3 + 5 = 98.
        result = 31 * result + price;
        return result;
    }

    public int getAmount() {
        return amount;
    }

    public int getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor, which reads amount first and price
        // second.
        dest.writeInt(this.amount);
        dest.writeInt(this.price);
    }

    public Costable(Parcel in) {
        this.amount = in.readInt();
        this.price = in.readInt();
    }

    public static final Parcelable.Creator<Costable> CREATOR = new Parcelable.Creator<Costable>() {
        @Override
        public Costable createFromParcel(Parcel source) {
            return new Costable(source);
        }

        @Override
        public Costable[] newArray(int size) {
            return new Costable[size];
        }
    };
}
