/*
 * Models a customer sign-up payload for Gson. The outer object pairs a required password with a
 * nested customer record, so the JSON takes the shape {"customer":{...},"password":...}.
 */
package com.quavorio.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RegisterCustomer(
    @SerializedName("customer") var customer: Customer? = null,
    @SerializedName("password") val password: String
) {

    /**
     * Nested under the "customer" key. subscribe is a non-null Boolean that defaults to false, so
     * it always holds a value, unlike the nullable name, email and country strings.
     */
    @Keep
    data class Customer(
            @SerializedName("email_address") var emailAddress: String? = null,
            @SerializedName("last_name") var lastName: String? = null,
            @SerializedName("first_name") var firstName: String? = null,
            @SerializedName("subscribe") var subscribe: Boolean = false,
            @SerializedName("country_code") var countryCode: String? = null
    )
}
