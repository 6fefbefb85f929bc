/*
 * Carries the chosen name and genre back from DuplicateSaveActivity, serializable for transport.
 */
package com.quavorio.partyband.guitarpreset

import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetGenreList
import java.io.Serializable

data class DuplicateSaveResult(
    val name: String,
    val genre: V5GuitarPresetGenreList.Genre,
): Serializable
