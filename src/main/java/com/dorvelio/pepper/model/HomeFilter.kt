/*
 * A mutable filter that crosses a Parcel as its JSON. Each field holds one criterion as display
 * text.
 */
package com.dorvelio.pepper.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * The home list's filter, also posted as an event. "不限" leaves a criterion out; age and height
 * are ranges such as "20-30", video and health are "已通过" when asked for.
 */
data class HomeFilter(
    var age: String = "不限",
    var constellation: String = "不限",
    var height: String = "不限",
    var province: String = "不限",
    var city: String = "不限",
    var video: String = "不限",
    var health: String = "不限"
) : Parcelable {
    /**
     * Every parameter has a default, so Kotlin adds a no-argument constructor. When Gson uses it,
     * any key missing from the JSON keeps its default.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<HomeFilter> {
        override fun createFromParcel(parcel: Parcel): HomeFilter = Gson().fromJson(parcel.readString(), HomeFilter::class.java)

        override fun newArray(size: Int): Array<HomeFilter?> = arrayOfNulls(size)
    }
}
