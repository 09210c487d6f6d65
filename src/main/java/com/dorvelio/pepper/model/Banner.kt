/*
 * A banner's picture path and target page as Gson reads them. It crosses a Parcel as one JSON
 * string, written by writeToParcel and parsed back by CREATOR.
 */
package com.dorvelio.pepper.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A banner (api/banner): the picture and the page it opens. Parcelled as its JSON.
 */
data class Banner(
    @SerializedName("image_url") val image: String,
    val title: String?,
    @SerializedName("url") val page: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Banner> {
        /**
         * A fresh Gson rebuilds every field from the string, so no write and read order has to be
         * kept in step.
         */
        override fun createFromParcel(parcel: Parcel): Banner = Gson().fromJson(parcel.readString(), Banner::class.java)

        override fun newArray(size: Int): Array<Banner?> = arrayOfNulls(size)
    }
}
