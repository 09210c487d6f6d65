/*
 * A feed row's data as Gson reads it. The fields that FeedPageFragment changes in place (watched,
 * thumb state and the counts) are kept as var. Parcelling writes the whole object as one JSON
 * string and reads it back with Gson, so there is no field order to keep in step.
 */
package com.dorvelio.pepper.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A feed (api/dynamic) with its author. images are the photo paths joined by ","; visibility 2
 * locks the photos for free members. Parcelled as its JSON.
 */
data class Feed(
    @SerializedName("dynamic_id") val id: Int,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("nick_name") val userNick: String,
    @SerializedName("image_url") val userAvatar: String,
    @SerializedName("age") val userAge: Int,
    @SerializedName("constellation") val userConstellation: String,
    @SerializedName("vip_level") val userMemberLevel: Int,
    @SerializedName("touch_status") var userWatched: Boolean,
    val content: String?,
    @SerializedName("photos") val images: String,
    @SerializedName("type") val visibility: Int,
    @SerializedName("like_count") var thumbCount: Int,
    @SerializedName("like_status") var thumbed: Boolean,
    @SerializedName("commit_count") var commentCount: Int,
    @SerializedName("create_time") val time: Long
) : Parcelable {
    /**
     * The var fields are written as they stand, so a Feed handed to another screen keeps counts
     * already changed locally.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Feed> {
        override fun createFromParcel(parcel: Parcel): Feed = Gson().fromJson(parcel.readString(), Feed::class.java)

        override fun newArray(size: Int): Array<Feed?> = arrayOfNulls(size)
    }
}
