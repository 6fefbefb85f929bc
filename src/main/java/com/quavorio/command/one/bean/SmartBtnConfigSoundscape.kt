/*
 * Soundscape section: active id plus supported ids, both nullable.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import com.quavorio.discover.util.Tools

data class SmartBtnConfigSoundscape(
    @SerializedName("active_soundscape_id") var activeSoundscapeId: Int? = null,
    @SerializedName("supported_list") val supportedList: List<Int>? = null
) {
    override fun toString(): String {
        // Tools.listToString formats the supported ids and is handed the list even when it is
        // null.
        return "activeSoundscapeId[${activeSoundscapeId}] supportedList[${Tools.listToString(supportedList)}]"
    }
}
