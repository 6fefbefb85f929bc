/*
 * Gson bean for the code_challenge, product_id and serial_number keys, each null when missing.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class LwaMeta(
    @SerializedName("code_challenge") val codeChallenge: String? = null,
    @SerializedName("product_id") val productId: String? = null,
    @SerializedName("serial_number") val serialNumber: String? = null
)
