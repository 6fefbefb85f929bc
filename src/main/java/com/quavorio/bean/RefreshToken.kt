/*
 * Gson-mapped body holding only a refresh token string.
 */
package com.quavorio.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RefreshToken constructor(
    @SerializedName("refresh_token")
    val refreshToken: String,
)
