/*
 * Holds a user record that Gson fills from JSON, where each @SerializedName maps a JSON key to a
 * differently named Kotlin property. The Int status fields are read against the code groups in the
 * companion object.
 */
package com.dorvelio.pepper.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is val except watched, so watched is the only field that can change after
 * parsing.
 */
data class User(

        @SerializedName("user_id") val id: Int,
        val phone: String,

        @SerializedName("nick_name") val nick: String, //昵称
        @SerializedName("image_url") val avatar: String,    //用户头像
        @SerializedName("sexual") val role: String,    //性别
        @SerializedName("birthday") val birth: String,    // 生日
        val age: Int,

        @SerializedName("height") val height: Int,

        //会员等级
        @SerializedName("vip_level") val memberLevel: Int,

        @SerializedName("vip_expire_time") val memberExpireTime: Long,
        val province: String,

        val city: String,

        @SerializedName("introduction") val intro: String,      //自我介绍
        val constellation: String,

        val status: Int,   // 状态，见 STATUS_USER_*

        @SerializedName("video_status") val videoStatus: Int, //视频状态
        @SerializedName("video_url") val videoPath: String,
        @SerializedName("identity_status") val healthStatus: Int,    //认证状态
        @SerializedName("identity_url") val healthPath: String,        //认证图片地址
        @SerializedName("recommend_reason") val reason: String,           //推荐原因

        @SerializedName("touch_status") var watched: Boolean,
        @SerializedName("create_time") val watchedAt: Long,      //操作时间
        @SerializedName("interview_time") val visitedAt: Long      // 面试时间

) {
    /**
     * Both groups are plain Int constants, not an enum, so a value outside these codes still
     * parses without error.
     */
    companion object {
        const val STATUS_USER_NORMAL = 0          //正常
        const val STATUS_USER_FILL = 1            //补全
        const val STATUS_USER_CERTIFICATION = 2   //待认证
        /**
         * This code is 99 rather than 3, so it is not in sequence with the codes 0 to 2.
         */
        const val STATUS_USER_FORBIDDEN = 99      //黑名单

        /**
         * These codes reuse 0 to 2, so a number only has meaning next to the field it was read
         * from.
         */
        const val STATUS_CERTIFICATION_NONE = 0     // 未认证
        const val STATUS_CERTIFICATION_PASS = 1     // 认证通过
        const val STATUS_CERTIFICATION_RING = 2     // 认证中
        const val STATUS_CERTIFICATION_FAIL = 3     // 认证失败
    }
}
