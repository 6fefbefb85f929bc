/*
 * Gson wrapper for the campaign list, with a lookup of the coupon campaign.
 */
package com.quavorio.streaming.roon

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CampaignResponse(

    @SerializedName("campaigns")
    val campaigns: List<Campaign>? = null,
) {
    /**
     * Returns the first campaign typed "roon-coupon", or null if there is no list or no match.
     */
    fun getCouponCampaign(): Campaign? {
        return campaigns?.firstOrNull { "roon-coupon" == it.type }
    }
}
