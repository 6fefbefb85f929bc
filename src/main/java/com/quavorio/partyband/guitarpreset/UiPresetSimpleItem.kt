package com.quavorio.partyband.guitarpreset

import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetGenreList
import java.io.Serializable

/**
 * A preset's id, name, genre and on-device flag, made Serializable so it can be stored or passed
 * whole.
 */
data class UiPresetSimpleItem(
    val presetId: Int,
    val presetName: String,
    val genre: V5GuitarPresetGenreList.Genre,
    val onDevice: Boolean,
) : Serializable
