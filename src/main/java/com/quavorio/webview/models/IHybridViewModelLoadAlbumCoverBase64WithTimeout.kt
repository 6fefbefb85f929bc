/*
 * Returns an album cover as a base64 string, checking the shared IHybridViewModel cache first. On
 * a miss it loads the bitmap through MusicSourceUtils. It then encodes the bitmap on the single
 * dispatcher with bitmapToBase64Limited and a limit of 200 * 1024 (204800). Non-blank results are
 * stored under albumCacheKey. Null means either the bitmap did not load or the encoding gave null.
 */
package com.quavorio.webview.models

import android.content.Context
import android.graphics.Bitmap
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.log.DebugLog2
import com.quavorio.music.MusicSourceUtils
import com.quavorio.music.service.EnumMusicServiceSource
import com.galsaza.model.DeviceItem
import kotlinx.coroutines.withContext
import app.thread.AppDispatchers

internal suspend fun <GattBusiness, SppBusiness, BTDeviceType : BaseBTDevice<Role, BravoNixRole>, Role, BravoNixRole, OfflineDummyType, DeviceType : BaseDevice<out GattBusiness, out SppBusiness, out BTDeviceType, Role, BravoNixRole, OfflineDummyType>> IHybridViewModel<GattBusiness, SppBusiness, BTDeviceType, Role, BravoNixRole, OfflineDummyType, DeviceType>.loadAlbumCoverBase64WithTimeout(
    albumCacheKey: String,
    context: Context,
    uri: String,
    cacheSubKey: String,
    musicService: EnumMusicServiceSource,
    deviceItem: DeviceItem?,
    width: Int,
    height: Int,
    logTag: String,
    format: Bitmap.CompressFormat,
): String? {
    DebugLog2.d(tag) { "loadAlbumCoverBase64WithTimeout() >>> format[$format] musicService[${musicService}] uri: $uri" }

    val key = albumCacheKey
    // The safe cast makes a non-String entry under this key count as a miss, so the load runs
    // again.
    var base64 = IHybridViewModel.cache[key] as? String
    if (base64 != null) return base64

    val bmp = MusicSourceUtils.loadAlbumCoverSuspend(
        context,
        uri,
        cacheSubKey,
        musicService,
        deviceItem,
        width,
        height,
        logTag
    )


    DebugLog2.d(tag) { "loadAlbumCoverBase64WithTimeout() >>> bmp.size[${bmp?.byteCount}]" }
    // Nothing is cached when the load fails, so a later call with the same key retries it.
    if (bmp == null) return null

    base64 = withContext(AppDispatchers.getSingleDispatcher()) {
        bitmapToBase64Limited(bmp, 200 * 1024, format)
    }
    DebugLog2.d(tag) { "loadAlbumCoverBase64WithTimeout() >>> base64.size[${base64?.length}]" }

    // Null or blank encodings are not cached, so only usable strings are served from the cache.
    if (!base64.isNullOrBlank())
        IHybridViewModel.cache.put(key, base64)

    return base64
}
