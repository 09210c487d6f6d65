/*
 * Gson target for one date entry joined with its poster's profile; SerializedName maps each server
 * key onto a property name, and time, which has no annotation, is read from the key "time".
 */
package com.dorvelio.pepper.model

import com.google.gson.annotations.SerializedName

data class DateItem(
    @SerializedName("date_id") val id: Int,
    @SerializedName("subject") val title: String,
    @SerializedName("content") val type: String,
    @SerializedName("address") val location: String,
    @SerializedName("remark") val memo: String?,
    val time: String,
    var status: Int,
    @SerializedName("create_time") val createdAt: Long,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("nick_name") val userNick: String, // 昵称
    @SerializedName("image_url") val userAvatar: String, // 头像
    @SerializedName("age") val userAge: Int, // 年龄
    @SerializedName("constellation") val userConstellation: String, // 星座
    @SerializedName("sexual") val userRole: String,
    @SerializedName("city") val userCity: String, // 地区
    @SerializedName("phone") val userPhone: String, // 手机
    @SerializedName("vip_level") val userMemberLevel: Int,
)
