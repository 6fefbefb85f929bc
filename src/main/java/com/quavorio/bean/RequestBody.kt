/*
 * Wraps one email address, serialized under the "email_address" key.
 */
package com.quavorio.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RequestBody(
    @SerializedName("email_address") val emailAddress: String
)
