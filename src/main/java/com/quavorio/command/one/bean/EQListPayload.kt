/*
 * Holds the gain and fs value lists of an EQ preset read from JSON. toString formats both lists
 * through Tools.listToString.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import com.quavorio.discover.util.Tools

data class EQListPayload(
    @SerializedName("gain") var gain: MutableList<Float>? = null,
    @SerializedName("fs") val fs: MutableList<Float>? = null
){
    override fun toString(): String {
        return "gain[${Tools.listToString(gain)}] fs[${Tools.listToString(fs)}]"
    }
}
