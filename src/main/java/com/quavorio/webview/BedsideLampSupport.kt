/*
 * Maps the JSON key "BedsideLamp", with its capital B, to a mutable Boolean that has no default
 * value.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class BedsideLampSupport(
    @SerializedName("BedsideLamp") var bedsideLamp: Boolean
) {
    override fun toString(): String {
        return "BedsideLampSupport(BedsideLamp=$bedsideLamp)"
    }
}
