/*
 * Carries the page a request came from, mapped by Gson to the JSON key "from".
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class EnterAccountPage(
    @SerializedName("from")
    val source: String? = null
) {
    override fun toString(): String {
        return "EnterAccountPage(from=$source)"
    }
}
