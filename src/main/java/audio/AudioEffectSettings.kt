package audio

/**
 * A CalvoLin speaker's auto-off timer (reply -74): the timer it is set to and the seconds left.
 */
data class AudioEffectSettings(
    val timerSettings: Int,
    val remainSecs: Int,
)
