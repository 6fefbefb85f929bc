/*
 * Adds a mutable playing flag and progress to an audio item; it starts stopped at zero.
 */
package com.quavorio.partyband.output

data class UiRecordItem(val audio: AppAudioMedia, var isPlaying: Boolean = false, var playingProgress:Float = 0f)
