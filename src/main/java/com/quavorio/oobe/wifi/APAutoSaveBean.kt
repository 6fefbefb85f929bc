/*
 * Gson-serializable pair of a saved password and access point item; both are optional and default
 * to null.
 */
package com.quavorio.oobe.wifi

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.APItem

data class APAutoSaveBean(
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("apItem")
    val apItem: APItem? = null
)
