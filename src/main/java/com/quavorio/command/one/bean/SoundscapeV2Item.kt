/*
 * Gson-mapped soundscape record that pairs an id with its element list. Its toString writes each
 * field as name[value], appending the elements back to back with no separator between them.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SoundscapeV2Item(
    @SerializedName("soundscape_id")
    val soundscapeId: Int? = null,
    @SerializedName("element_list")
    val elementList: List<SoundscapeV2Element>? = null) {
    override fun toString(): String {
        return StringBuilder().apply {
            append("soundscapeId")
            append("[")
            append(soundscapeId)
            append("]")
            append("elementList")
            append("[")
            elementList?.forEach { append(it) }
            append("]")
        }.toString()
    }
}
