/*
 * Reads anchor_result into a nullable integer code.
 */
package com.quavorio.command.one.bean.upnp

import com.google.gson.annotations.SerializedName

data class SetAnchorResult(
    @SerializedName("anchor_result")
    val anchorResult: Int? = null
) {

    /**
     * True only for 0; null or nonzero, e.g. 1, gives false.
     */
    val success: Boolean
        get() = anchorResult?.run { this == 0 } ?: false

}
