/*
 * Serializable pad state holding its current set as bracketed text, parsed on demand into
 * integers, plus a list of custom sets.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Equality, hashing and copy cover only the constructor fields, not the cached intCurSet.
 */
data class DJPad(
    @SerializedName("cur_set")
    var curSet: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("customize_set")
    var customizeSet: ArrayList<CustomizeSet>? = arrayListOf(),
) : Serializable {
    // Parsed from "curSet", recomputed while the cached list is null or empty
    @Transient
    var intCurSet: List<Int>? = null
        get() {
            if (field.isNullOrEmpty()) {
                // Same parsing as CustomizeSet.intSets: "[4,5]" gives [4, 5], and non-numeric
                // entries such as "a" become 0.
                field = curSet?.substringAfter('[')?.substringBeforeLast(']')?.split(',')
                    ?.map { it.trim().toIntOrNull() ?: 0 }
            }
            if (field.isNullOrEmpty()) {
                // Reached when curSet is null or yields nothing, so callers always get a list; an
                // empty cache forces a reparse on the next read.
                field = arrayListOf()
            }
            return field
        }
}
