/*
 * Gson-mapped record of an email and password, plus two nullable flags for whether the account
 * exists and is activated, both defaulting to false.
 */
package com.quavorio.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Account constructor(
    @SerializedName("email_address")
    val emailAddress: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("account_exists")
    val accountExists: Boolean? = false,
    @SerializedName("account_activated")
    val accountActivated: Boolean? = false
)
