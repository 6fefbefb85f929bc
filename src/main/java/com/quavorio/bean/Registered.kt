/*
 * Holds a reply that lists registered products beside an error string. registrations is nullable,
 * so readers must handle a missing list as well as an empty one.
 */
package com.quavorio.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Registered(
    @SerializedName("action") val action: String,
    @SerializedName("queryString") val queryString: String,
    @SerializedName("locale") val locale: String,
    @SerializedName("error") val error: String,
    @SerializedName("registrations") val registrations: List<ResponseRegisteredProduct>?
)
