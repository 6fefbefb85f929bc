/*
 * Gson bean for an authorization code, client id and redirect URI taken from the snake_case JSON
 * keys.
 */
package com.quavorio.command.one.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class LWAInfo(
    @SerializedName("authorization_code") val authorizationCode: String? = null,
    @SerializedName("client_id") val clientId: String? = null,
    @SerializedName("redirect_uri") val redirectUri: String? = null
) {

    /**
     * Returns true if any of the three fields is null or empty, so all three must be set for a
     * false result.
     */
    fun isEmpty(): Boolean {
        return TextUtils.isEmpty(authorizationCode) || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(
            redirectUri
        )
    }
}
