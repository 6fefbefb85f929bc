/*
 * Gson-mapped holder for a status flag and a volume value; either stays null when absent from the
 * JSON.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class AIVocalRemovalInfo2(
    @SerializedName("status") var status: Boolean? = null,
    @SerializedName("volume") var volume: Int? = null
) {
    override fun toString(): String = "AIVocalRemovalInfo(status=$status, volume=$volume)"
}
