package com.quavorio.command.calvolin.gatt.mic

/**
 * The karaoke mic levels that the speaker reports, one per KaraokeTypeEnum type. The command
 * processor updates them in place as the speaker reports them.
 */
data class KaraokeMicEQInfo(
    var karaokeBassLevel: Int = 0,
    var karaokeTrebleLevel: Int = 0,
    var karaokeEchoLevel: Int = 0,
    var karaokeVolumeLevel: Int = 0,
)
