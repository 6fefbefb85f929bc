package volume

import kotlin.math.roundToInt

object VolumeUtils {
    /** A slider's volume on the app's 0..[VolumeConstants.MAX_VOLUME] scale as the level a device is set to. */
    fun toLevel(volume: Float): Int = volume.roundToInt()
}
