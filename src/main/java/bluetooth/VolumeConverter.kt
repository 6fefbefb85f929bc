package bluetooth

/**
 * Volume between the 0–32 scale of the speakers whose maximum is 32 and the app's 0–100 percentage,
 * with integer division (16 gives 50, 50 gives 16).
 */
object VolumeConverter {

    /** A 0–32 device volume to a percentage; out-of-range input is clamped first. */
    fun convert(volume: Int): Int = (volume.coerceIn(0, 32) * 100) / 32

    /** A percentage to the 0–32 device scale; out-of-range input is clamped first. */
    fun toDeviceVolume(volume: Int): Int = (volume.coerceIn(0, 100) * 32) / 100
}
