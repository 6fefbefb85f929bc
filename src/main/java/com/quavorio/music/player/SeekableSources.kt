package com.quavorio.music.player

import com.quavorio.music.EnumInputSource
import com.quavorio.music.service.EnumMusicServiceSource

/*
 * The input sources and music services on which the Wi-Fi player seeks. It has no entries,
 * so a lookup finds nothing and the caller's own fallback runs.
 */
private val seekableSources = emptySet<EnumInputSource>()
private val seekableServices = emptySet<EnumMusicServiceSource>()

internal fun isSeekableSource(source: EnumInputSource?): Boolean = source in seekableSources

internal fun isSeekableService(service: EnumMusicServiceSource?): Boolean = service in seekableServices
