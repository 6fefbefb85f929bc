/*
 * Gson-mapped, serializable pair of a device's port and id, both mutable and null by default.
 */
package com.quavorio.command.one.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Bean of a device item
 */
@Keep
data class OneLineDeviceItem(
    @SerializedName("port")
    var port: String? = null,
    @SerializedName("id")
    var id: String? = null
) : Serializable {
    companion object {
        /**
         * Fixed serialVersionUID keeps serialized items readable while the field layout stays
         * compatible.
         */
        private const val serialVersionUID = 7094258044050891604L
    }
}
