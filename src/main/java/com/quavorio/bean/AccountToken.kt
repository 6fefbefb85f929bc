/*
 * Gson-mapped login token response with customer id, access and refresh tokens, optional expiry
 * strings, and an error status and message. Success depends only on a non-empty customer id.
 */
package com.quavorio.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AccountToken constructor(
    @SerializedName("customer_id")
    val customerId: String,
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("expires_in")
    val expiresIn: String? = null,
    @SerializedName("refresh_token_expires_in")
    val refreshTokenExpiresIn: String? = null,

    @SerializedName("status_code")
    var statusCode: StatusCode? = null,
    @SerializedName("message")
    var message: String? = null,
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it; it stays 0 until
     * set.
     */
    var loginTimeMillis: Long = 0L

    enum class StatusCode(val code: String) {
        UNKNOW("unknow"),
        UNAUTHORIZED("401 UNAUTHORIZED"),
    }

    fun isSuccess(): Boolean {
        // An empty customer id counts as failure even when tokens are present.
        return customerId.isNotEmpty()
    }

    fun isUnauthorized(): Boolean {
        // A null statusCode never counts as unauthorized.
        return StatusCode.UNAUTHORIZED == statusCode
    }
}
