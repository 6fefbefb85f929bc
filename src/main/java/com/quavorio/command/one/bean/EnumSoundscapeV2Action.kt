/*
 * Defines integer soundscape playback action codes, plus two helpers that work on raw Int codes:
 * one tells whether a code starts or resumes sound, the other maps a code to its opposite action.
 */
package com.quavorio.command.one.bean

enum class EnumSoundscapeV2Action(val value: Int) {
    PLAYBACK(1),
    PLAYBACK_PLAY(2),
    PLAYBACK_STOP(3),
    PLAYBACK_PAUSE(4),
    PLAYBACK_RESUME(5),
    PREVIEW_PLAY(6),
    PREVIEW_STOP(7),
    DEMO_TRACK_PLAY(8),
    DEMO_TRACK_STOP(9),
    ;

    fun isPlaying() = isPlaying(value)

    companion object {
        // Null or unknown codes return false, as do the stop and pause codes 3, 4, 7 and 9.
        fun isPlaying(action: Int?): Boolean {
            return when (action) {
                PLAYBACK.value,
                PLAYBACK_PLAY.value,
                PLAYBACK_RESUME.value,
                PREVIEW_PLAY.value,
                DEMO_TRACK_PLAY.value -> true

                else -> false
            }
        }

        // Returns the toggle counterpart, e.g. 5 gives 4 and 7 gives 6; both 1 and 2 give 3, while
        // 3 gives 2, so reversing twice does not restore 1. Null and unknown codes pass through
        // unchanged.
        fun reverse(action: Int?): Int? {
            return when (action) {
                PLAYBACK.value,
                PLAYBACK_PLAY.value -> PLAYBACK_STOP.value

                PLAYBACK_STOP.value -> PLAYBACK_PLAY.value

                PLAYBACK_PAUSE.value -> PLAYBACK_RESUME.value

                PLAYBACK_RESUME.value -> PLAYBACK_PAUSE.value

                PREVIEW_PLAY.value -> PREVIEW_STOP.value

                PREVIEW_STOP.value -> PREVIEW_PLAY.value

                DEMO_TRACK_PLAY.value -> DEMO_TRACK_STOP.value

                DEMO_TRACK_STOP.value -> DEMO_TRACK_PLAY.value

                else -> action
            }
        }
    }
}
