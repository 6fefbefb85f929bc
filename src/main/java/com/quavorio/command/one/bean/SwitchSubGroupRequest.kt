/*
 * Gson-mapped request body that selects a subgroup by index and carries an access code, both
 * nullable.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SwitchSubGroupRequest(
    @SerializedName("subgroup_index")
    val subGroupIndex: Int?,
    @SerializedName("access_code")
    val accessCode: String?
)
