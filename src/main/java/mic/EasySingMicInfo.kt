package mic

/**
 * The wireless mics' state of a portable speaker, as its feature reports (command 0xD2) build it:
 * the mode, the mic count, the flag, the per-mic volume, generation and battery lists (one entry a
 * mic, sorted by mic index) and the three settings bytes.
 */
data class EasySingMicInfo(
    val mode: Int = 0,
    val micCount: Int = 0,
    val flag: Int = 0,
    val volumes: List<SortItem> = emptyList(),
    val genVersions: List<GenVersionInfo> = emptyList(),
    val batteries: List<BatteryInfo2> = emptyList(),
    val settingA: Int = 0,
    val settingB: Int = 0,
    val settingC: Int = 0,
)
