/*
 * Suspends until the continuation is resumed, as LightColorPickerCallback does on a reply; the
 * callback is built before getColorPicker() sends the request, so it already exists when a reply
 * comes.
 */
package com.quavorio.connect

import com.quavorio.command.one.bean.ColorPicker
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun CombinedDevice.syncGetLightColorPicker(logTag: String): ColorPicker? =
    suspendCancellableCoroutine { continuation ->

        LightColorPickerCallback(
            logTag,
            this,
            continuation
        )

        getColorPicker()
    }
