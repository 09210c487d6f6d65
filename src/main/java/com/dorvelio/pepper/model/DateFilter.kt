/*
 * Holds three boolean flags and makes them Parcelable, writing each as a single byte so that the
 * parcel constructor, called through CREATOR, can rebuild an equal object.
 */
package com.dorvelio.pepper.model

import android.os.Parcel
import android.os.Parcelable

data class DateFilter(
    var location: Boolean = false,
    var video: Boolean = false,
    var health: Boolean = false
) : Parcelable {
    /**
     * Reads the bytes in the order writeToParcel wrote them, and any nonzero byte becomes true, so
     * reordering either side swaps the flags.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (location) 1 else 0)
        parcel.writeByte(if (video) 1 else 0)
        parcel.writeByte(if (health) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DateFilter> {
        override fun createFromParcel(parcel: Parcel): DateFilter {
            return DateFilter(parcel)
        }

        override fun newArray(size: Int): Array<DateFilter?> {
            return arrayOfNulls(size)
        }
    }
}
