/*
 * Holds one optional broadcast flag that Gson maps from the bravonixSQBroadcast key and that Java
 * serialization can write.
 */
package com.quavorio.discover.info

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BravonixInfo : Serializable {
    @SerializedName("bravonixSQBroadcast")
    var bravonixSQBroadcast: Boolean? = null

    /**
     * A null flag prints as "null".
     */
    override fun toString(): String {
        val sb = StringBuilder("BravonixInfo[")
        sb.append("\tbravonixSQBroadcast:").append(bravonixSQBroadcast).append("]")
        return sb.toString()
    }
}
