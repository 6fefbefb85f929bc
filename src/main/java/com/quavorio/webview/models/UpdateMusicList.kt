/*
 * Publishes an alarm context item's name to the view model after logging it together with its
 * album art URL.
 */
package com.quavorio.webview.models

import com.quavorio.log.DebugLog2
import com.galsaza.model.alarm.AlarmContextItem
import com.galsaza.utils.AlarmQueueHelper

fun updateMusicList(item: AlarmContextItem, model: OneHybridViewModel) {
    val mAlbumName = item.name
    val coverUrl = AlarmQueueHelper.getAlbumArtUrl(item)
    DebugLog2.debug(
        "OneHybridViewModel"
    ) { "updateMusicList() >>> album name[" + mAlbumName + "] coverUrl:" + coverUrl }

    // Only the album name is published; the cover URL is used just for the log line.
    model.stringLiveData.value = mAlbumName
}
