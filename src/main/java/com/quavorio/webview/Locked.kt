/*
 * Carries a nullable locked flag. toString prints it as locked[true], locked[false] or
 * locked[null].
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

/**
 * Locked
 */
data class Locked(
    @SerializedName("locked") val locked: Boolean? = null,
) {
    override fun toString(): String {
        return "locked[$locked]"
    }
}
