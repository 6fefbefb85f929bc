/*
 * Gson response model with the asset URL and its hash. The setters are private because Gson fills
 * the fields by reflection. equals and hashCode use both fields.
 */
package com.galsaza.app.config

import com.google.gson.annotations.SerializedName

class ProductInfoResponse{

    @SerializedName("asset_url")
    var assetUrl:String?=null
        private set

    @SerializedName("hash")
    var hash:String?=null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductInfoResponse) return false

        if (assetUrl != other.assetUrl) return false
        if (hash != other.hash) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two fields as 31 × hash(assetUrl) + hash(hash). A null field counts as 0.
        var result = assetUrl?.hashCode() ?: 0
        result = 31 * result + (hash?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProductInfoResponse(assetUrl=$assetUrl, hash=$hash)"
    }
}
