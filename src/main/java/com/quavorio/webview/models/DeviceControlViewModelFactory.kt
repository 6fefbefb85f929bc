/*
 * Picks the view model for a device-control screen from the device alone: a HomeBT model when the
 * device id passes the HomeBT test, otherwise a PB model. Each gets a weak activity reference, the
 * uuid as address and the optional launcher.
 */
package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.connect.isHomeBtCategory
import com.quavorio.connect.isCalvoLinDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.homebt.HomeBTHybridViewModel
import java.lang.ref.WeakReference

internal class DeviceControlViewModelFactory(
    private val device: CalvoLinDevice,
    private val activity: DeviceControlHybridActivity,
    private val launcher: ActivityResultLauncher<Intent>?
): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A missing uuid yields an empty address instead of a null.
        val address = device.uuid ?: ""
        return when {
            // This is tested first, so a device passing both checks gets the HomeBT model.
            device.deviceId.isHomeBtCategory() -> {
                HomeBTHybridViewModel(WeakReference(activity), address, launcher) as T
            }
            device.isCalvoLinDevice() -> {
                PBHybridViewModel(WeakReference(activity), address, launcher) as T
            }
            else -> {
                // Devices matching neither test also get the CalvoLin model.
                PBHybridViewModel(WeakReference(activity), address, launcher) as T
            }
        }
    }
}
