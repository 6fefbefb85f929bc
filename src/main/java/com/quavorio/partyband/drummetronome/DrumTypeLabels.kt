/*
 * Labels a drum type with its name. The object forwards to the top-level function.
 */
package com.quavorio.partyband.drummetronome

import android.content.Context
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumSequence

fun typeLabel(context: Context, type: V5DrumSequence.Type): String {
    return type.name
}

object DrumTypeLabels {
    fun typeLabel(context: Context, type: V5DrumSequence.Type): String =
        com.quavorio.partyband.drummetronome.typeLabel(context, type)
}
