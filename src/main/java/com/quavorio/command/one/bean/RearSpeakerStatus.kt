/*
 * Gson model of a rear-speaker support flag, kept as a string.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RearSpeakerStatus(@SerializedName("support") val support: String? = null) : Serializable {
    // 只有真的时候才返回表示支持
    fun isSupport(): Boolean {
        // The match ignores case, so "TRUE" counts; a null value gives false.
        return "true".equals(support, true)
    }
}
