/*
 * Describes a streaming service entry with an icon resource id, name, subtitle, selection flag and
 * link, serializable and mapped by Gson under the annotated names.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class StreamServiceInfo(
    @SerializedName("streamServiceIconRes")
    var streamServiceIconRes: Int = 0,
    @SerializedName("streamServiceName")
    var streamServiceName: String? = null,
    @SerializedName("streamServiceNameSub")
    var streamServiceNameSub: String? = null,
    @SerializedName("isSelected")
    var isSelected: Boolean = false,
    var linkUrl: String? = null,
): Serializable {
    override fun toString(): String {
        return "StreamServiceInfo(streamServiceIconRes=$streamServiceIconRes, streamServiceName=$streamServiceName, streamServiceNameSub=$streamServiceNameSub, isSelected=$isSelected)"
    }
}
