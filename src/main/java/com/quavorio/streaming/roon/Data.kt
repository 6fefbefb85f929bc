/*
 * Campaign payload with a redeem link and a device coupon code, both null when absent.
 */
package com.quavorio.streaming.roon

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Data(

    @SerializedName("redeem_link_url")
    val redeemLinkUrl: String? = null,

    @SerializedName("device_coupon_code")
    val deviceCouponCode: String? = null,
)
