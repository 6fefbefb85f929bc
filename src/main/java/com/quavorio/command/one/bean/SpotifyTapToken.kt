/*
 * Gson-mapped token payload holding access and refresh token strings plus an integer expires_in
 * value, all nullable and null by default.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SpotifyTapToken(
    @SerializedName("access_token")
    val accessToken: String? = null,
    @SerializedName("expires_in")
    val expiresIn: Int? = null,
    @SerializedName("refresh_token")
    val refreshToken: String? = null
)
