/*
 * Pairs each drum mode with a looper recording start Operation value.
 */
package com.quavorio.partyband.widget

import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation.Operation

enum class DrumType(val type: Operation) {
    FREEHAND(Operation.Start1st),
    DRUM(Operation.Start2nd),
    METRONOME(Operation.Start3rd)
}
