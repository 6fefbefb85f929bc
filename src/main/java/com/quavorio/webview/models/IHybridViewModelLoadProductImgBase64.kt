/*
 * Encodes a product bitmap to base64 on the caller's thread through bitmapToBase64Limited, using
 * the same 200 * 1024 limit as the album cover path, with no caching.
 */
package com.quavorio.webview.models

import android.graphics.Bitmap
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.bt.BaseBTDevice

internal fun <GattBusiness, SppBusiness, BTDeviceType : BaseBTDevice<Role, BravoNixRole>, Role, BravoNixRole, OfflineDummyType, DeviceType : BaseDevice<out GattBusiness, out SppBusiness, out BTDeviceType, Role, BravoNixRole, OfflineDummyType>> IHybridViewModel<GattBusiness, SppBusiness, BTDeviceType, Role, BravoNixRole, OfflineDummyType, DeviceType>.loadProductImgBase64(
    bmp: Bitmap,
    format: Bitmap.CompressFormat,
): String? {
    // A null from bitmapToBase64Limited is returned unchanged.
    return bitmapToBase64Limited(bmp, 200 * 1024, format)
}
