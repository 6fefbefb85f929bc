/*
 * Row state for the type list: a drum type and its checked flag.
 */
package com.quavorio.partyband.drummetronome

import com.quavorio.v5protocol.bean.devinfofeat.V5DrumSequence

data class DrumTimeSignatureItemState(
    val type: V5DrumSequence.Type,
    val checked: Boolean
)
