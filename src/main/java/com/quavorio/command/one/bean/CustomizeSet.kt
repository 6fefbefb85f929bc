/*
 * Serializable set entry that keeps its numbers as bracketed text and parses them into a cached
 * integer list on read.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CustomizeSet(
    @SerializedName("set")
    var set: String? = null,
    @SerializedName("type")
    var type: String? = null
) : Serializable {
    // Parsed from "set", recomputed while the cached list is null or empty
    @Transient
    var intSets: List<Int>? = null
        get() {
            if (field.isNullOrEmpty()) {
                // For example, "[1, x,3]" gives [1, 0, 3], since any entry that is not an integer
                // becomes 0; text without brackets is split whole.
                field = set?.substringAfter('[')?.substringBeforeLast(']')?.split(',')
                    ?.map { it.trim().toIntOrNull() ?: 0 }
            }
            if (field.isNullOrEmpty()) {
                // A null set ends here, so the getter never returns null, but the empty list is
                // parsed again on the next read.
                field = arrayListOf()
            }
            return field
        }
}
