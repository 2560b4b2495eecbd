/*
 * Describes one third-party sign-in choice (a display name, a vendor and an icon resource) and
 * makes it Parcelable so it can be placed in intents or bundles.
 */
package ru.lorrevio.client.v2.view.authorize

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes

/**
 * Описание авторизации через сторонний сервис
 */
class AuthOption(
    val name: String,
    val vendor: String,
    @DrawableRes val iconResId: Int
) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them, and turns a null string into
     * an empty one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(vendor)
        parcel.writeInt(iconResId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthOption> {
        override fun createFromParcel(parcel: Parcel): AuthOption {
            return AuthOption(parcel)
        }

        override fun newArray(size: Int): Array<AuthOption?> {
            return arrayOfNulls(size)
        }
    }
}
