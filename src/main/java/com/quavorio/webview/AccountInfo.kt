/*
 * Holds a customer account record whose six fields Gson maps to and from the JSON keys named in
 * each SerializedName; every field is private, nullable and null by default.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class AccountInfo(
    @SerializedName("customerId")
    private val customerId: String? = null,
    @SerializedName("customerNo")
    private val customerNo: String? = null,
    @SerializedName("firstName")
    private val firstName: String? = null,
    @SerializedName("lastName")
    private val lastName: String? = null,
    @SerializedName("email")
    private val email: String? = null,
    @SerializedName("countryCode")
    private val countryCode: String? = null
)
