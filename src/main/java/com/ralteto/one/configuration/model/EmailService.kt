/*
 * Gson-mapped email contact settings; every field is nullable and stays null when its JSON key is
 * absent.
 */
package com.ralteto.one.configuration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EmailService(
    @SerializedName("active")
    val active: Boolean? = null,
    @SerializedName("email_address")
    val address: String? = null,
    @SerializedName("email_link")
    val emailLink: String? = null
) : Serializable
