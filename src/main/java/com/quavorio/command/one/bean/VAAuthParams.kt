/*
 * Gson maps snake_case keys such as cbl_code onto these nullable fields.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class VAAuthParams(
    @SerializedName("cbl_code")
    val cblCode: String?,

    @SerializedName("launch_url")
    val launchUrl: String?,

    @SerializedName("init_status")
    val initStatus: Int?
)
