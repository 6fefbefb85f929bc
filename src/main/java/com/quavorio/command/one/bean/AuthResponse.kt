/*
 * Wraps a Gson-parsed auth reply that counts as successful only when auth_result is "0".
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class AuthResponse(@SerializedName("auth_result") val authResult: String? = null) {
    val success: Boolean
        get() = "0" == authResult
}
