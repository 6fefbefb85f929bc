/*
 * Recording states: disabled, idle, starting on this phone, recording, and sound detecting.
 */
package com.quavorio.partyband.output

sealed class RecordState{

    data object RecordDisabled : RecordState()

    data object Idle : RecordState()

    data object StartingThisPhone:RecordState()

    data object Recording : RecordState()

    data object SoundDetecting:RecordState()

}
