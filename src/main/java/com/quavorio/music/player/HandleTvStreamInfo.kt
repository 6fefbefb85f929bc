/*
 * Sets the DOLBY_ATOMS quality flag from the TV stream info and logs the info together with the
 * current medium source.
 */
package com.quavorio.music.player

import com.quavorio.command.one.bean.upnp.TvStreamInfo
import com.quavorio.discover.bean.EnumMusicQuality
import com.quavorio.log.DebugLog

internal fun handleTvStreamInfo(info: TvStreamInfo, viewModel: OnePlayerViewModel) {
    val isDolbyAtoms = info.isDolbyAtoms()
    viewModel.updateMusicQuality(isDolbyAtoms, EnumMusicQuality.DOLBY_ATOMS)
    DebugLog.debug(
        "OnePlayerViewModel",
        "onTvStreamInfo() >>> media[${viewModel.mediumSourceLive.value}] $info"
    )
}
