package volume

/**
 * The app's volume scale: volumes are shown and set as 0..100; devices with a smaller scale are
 * converted at the session (ProductConfigHelper.getMaxVolume defaults to 100 as well).
 */
object VolumeConstants {
    const val MAX_VOLUME = 100
}
