/*
 * Holds a Gson-parsed id and label, both null when absent, and is serializable.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MicEQ(
    @SerializedName("id")
    var id:Int? = null,
    @SerializedName("label")
    var label:String? = null,
): Serializable
