/*
 * Turns device tuner enums into display text and maps a chosen string mode to that string's name.
 * The two label functions only look up string resources. The name lookup counts from the end of
 * the name list, so it relies on the list being ordered opposite to the mode numbers.
 */
package com.quavorio.partyband.tuner

import android.content.Context
import ids.ResourceIds
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerBassMode
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerMode
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerString

/**
 * The when has no else, so adding a Mode value stops compilation until it is given a label here.
 */
fun bassModeLabel(context: Context, mode: V5TunerBassMode.Mode): String {
    return when (mode) {
        V5TunerBassMode.Mode.Guitar33 -> context.getString(ResourceIds.session_listview_item_guitar_scale_33)
        V5TunerBassMode.Mode.Guitar6InLine -> context.getString(ResourceIds.session_listview_item_guitar_scale_6)
        V5TunerBassMode.Mode.Bass4String -> context.getString(ResourceIds.session_listview_item_version)
        V5TunerBassMode.Mode.Ukulele -> context.getString(ResourceIds.harmoniuls)
    }
}

/**
 * Like bassModeLabel, this is exhaustive over StringType with no fallback text.
 */
fun stringTypeLabel(context: Context, type: V5TunerString.StringType): String {
    return when (type) {
        V5TunerString.StringType.Guitar -> context.getString(ResourceIds.prompt_listview_item_guitar_is_not_connected_Tip)
        V5TunerString.StringType.Bass4String -> context.getString(ResourceIds.session_listview_item_version)
        V5TunerString.StringType.Ukulele -> context.getString(ResourceIds.harmoniuls)
    }
}

/**
 * Returns null for modes that are not a string selection, and when the list has no entry at the
 * computed index.
 */
fun getStringNameForMode(stringsDefined: V5TunerString.TString, stringMode: V5TunerMode.Mode): String? {
    // String1 maps to the last entry of the string names
    val index = if (stringsDefined.stringNames.size == 4) {
        when (stringMode) {
            V5TunerMode.Mode.String1 -> 3
            V5TunerMode.Mode.String2 -> 2
            V5TunerMode.Mode.String3 -> 1
            V5TunerMode.Mode.String4 -> 0
            else -> null
        }
    } else {
        when (stringMode) {
            V5TunerMode.Mode.String1 -> 5
            V5TunerMode.Mode.String2 -> 4
            V5TunerMode.Mode.String3 -> 3
            V5TunerMode.Mode.String4 -> 2
            V5TunerMode.Mode.String5 -> 1
            V5TunerMode.Mode.String6 -> 0
            else -> null
        }
    } ?: return null

    // getOrNull returns null instead of throwing on a short list; for example, five names with
    // String1 ask for index 5.
    return stringsDefined.stringNames.getOrNull(index)
}
