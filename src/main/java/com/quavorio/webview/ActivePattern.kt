/*
 * Holds one pattern id that Gson maps to and from the JSON key "id".
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class ActivePattern(
    @SerializedName(value = "id")
    private var patternId: String? = null
) {
    override fun toString(): String {
        return "ActivePattern(id=$patternId)"
    }
}
