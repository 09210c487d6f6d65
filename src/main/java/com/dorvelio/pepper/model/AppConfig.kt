package com.dorvelio.pepper.model

import com.google.gson.annotations.SerializedName

/**
 * The server's settings (api/config), kept by ConfigStore. The flags are 1 for on.
 */
data class AppConfig(
    @SerializedName("is_member_enable") val isMemberEnable: Int,
    @SerializedName("is_enable") val isEnable: Int, // 1: a new user goes through the join screen
    val number: Int,
    val current: Double,
    val original: Double,
    @SerializedName("member_price_month") val memberPriceMonth: Double,
    @SerializedName("member_price_season") val memberPriceSeason: Double,
    @SerializedName("member_price_forever") val memberPriceForever: Double
)
