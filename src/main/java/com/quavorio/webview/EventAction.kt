/*
 * Gson-mapped action record with an item, a type, and extra string dimensions read from the JSON
 * key dimensions into otherDimensions. Every field may be null.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class EventAction(
    @SerializedName("diActionItem")
    val diActionItem: String? = null,
    @SerializedName("diActionType")
    val diActionType: String? = null,
    @SerializedName("dimensions")
    val otherDimensions: Map<String, String>? = null
) {
    override fun toString(): String {
        return "EventAction(diActionItem=$diActionItem, diActionType=$diActionType, otherDimensions=$otherDimensions)"
    }
}
