/*
 * Gson-mapped subgroup entry whose fields are all nullable. The companion constants name the two
 * activeStatus values: 1 means active and 0 means inactive.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class Subgroup(
    @SerializedName("active_status")
    val activeStatus: Int?,
    @SerializedName("index")
    val index: Int?,
    @SerializedName("is_support")
    val isSupport: Boolean?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("quality")
    val quality: Int?,
) {
    /**
     * activeStatus is a plain Int, so values other than these constants are not rejected.
     */
    companion object {
        const val ACTIVE_STATUS_ACTIVE = 1
        const val ACTIVE_STATUS_INACTIVE = 0
    }
}
