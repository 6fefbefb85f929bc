/*
 * Gson model for a customer update: mutable name fields start null, subscribe defaults to false.
 */
package com.quavorio.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UpdateCustomer(
    @SerializedName("first_name")
    var firstName: String? = null,

    @SerializedName("last_name")
    var lastName: String? = null,

    @SerializedName("subscribe")
    var subscribe: Boolean = false
)
