/*
 * Links a SoloMusicianEnum to its picture, row-label and title resources.
 */
package com.quavorio.partyband.musician

import com.quavorio.v5protocol.bean.devinfofeat.SoloMusicianEnum

internal data class MusicianData(
    val picRes: Int,
    val textRes: Int,
    val textRes2: Int,
    val musician: SoloMusicianEnum
)
