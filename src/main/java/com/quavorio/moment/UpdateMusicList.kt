/*
 * Shows an alarm item as the current playlist: its name becomes the music id, and its album art
 * URL becomes the cover.
 */
package com.quavorio.moment

import com.quavorio.log.DebugLog2
import com.galsaza.model.alarm.AlarmContextItem
import com.galsaza.utils.AlarmQueueHelper

internal fun MomentViewModel.updateMusicList(item: AlarmContextItem) {
    val coverUrl = AlarmQueueHelper.getAlbumArtUrl(item)
    DebugLog2.debug(
        "MomentViewModel",
    ) {
        "updateMusicList() >>> album name[${item?.name}] coverUrl:${coverUrl}"
    }

        _musicId.value= item?.name;
        _albumCover.value =coverUrl;
    // The smart button changes to playlist mode only after both values are set.
    setSmartBtnConfig(EnumMoment.MOMENT_PLAYLIST)
}
