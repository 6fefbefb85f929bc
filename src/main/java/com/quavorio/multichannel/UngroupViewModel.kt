/*
 * Runs an ungroup for the dialog and exposes its progress through navigator. beforeUngroup and
 * both start methods set the state at once; the ungroup itself runs as a coroutine in
 * owner.lifecycleScope, so it is cancelled if that owner is destroyed, and it finishes through
 * ungroupSuc or ungroupFail. A CombinedDevice is taken down with destroyBravoNixGroup, while
 * ungrouping2 picks a path from the device's runtime type.
 */
package com.quavorio.multichannel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.thread.AppDispatchers
import com.quavorio.connect.syncUnGroupWithTimeout
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.product.info.ViewNavigator
import kotlinx.coroutines.launch

/**
 * Ungroups [device] for UngroupDialog and reports each step on [navigator]: BEFORE_UNGROUP,
 * UNGROUPING, then UNGROUP_SUCCESS or UNGROUP_FAIL. The work runs in [owner]'s scope.
 */
class UngroupViewModel(
    val device: BaseDevice<*, *, *, *, *, *>,
    private val owner: LifecycleOwner
) : DefaultLifecycleObserver {

    /**
     * Only this class writes the state; observers get the read-only navigator.
     */
    private val _navigator = MutableLiveData<ViewNavigator>()
    val navigator: LiveData<ViewNavigator> = _navigator

    fun beforeUngroup() {
        _navigator.value = ViewNavigator.BEFORE_UNGROUP
    }

    /**
     * A Wi-Fi speaker's group is a cast group, which is destroyed as a whole.
     */
    fun isBravoNixGroup(): Boolean = device is CombinedDevice

    fun destroyBravoNixGroup() {
        // Any other device returns without touching navigator.
        val combined = device as? CombinedDevice ?: return
        _navigator.value = ViewNavigator.UNGROUPING
        val scope = owner.lifecycleScope
        scope.launch(AppDispatchers.getDefaultDispatcher()) {
            DestroyBravoNixGroupCoroutine(combined, scope, ::ungroupSuc, ::ungroupFail)()
        }
    }

    /**
     * Sends the ungroup of the device's kind; a kind with no ungroup command fails.
     */
    fun ungrouping2() {
        // setValue must run on the main thread, so this is called there, and the dialog sees
        // UNGROUPING before any device work starts.
        _navigator.value = ViewNavigator.UNGROUPING
        owner.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // Branches are tried in order, so a device matching several of these types takes the
            // first.
            when (device) {
                is V2DeviceProxy -> ungroupDevices()
                is PortableV5Device -> ungroupDevice()
                is HomeV5DeviceInfo -> ungroupDeviceCoroutine(this@UngroupViewModel)
                is LuxuryV5DeviceInfo -> ungroupLuxuryDeviceCoroutine(this@UngroupViewModel)
                is CamV5DeviceInfo -> runUngroupStatusCheck(this@UngroupViewModel)
                is CalvoLinDevice -> {
                    val secondary = Tools.findSecondaryDevice(device)
                    // With no secondary found, this fails without sending anything; otherwise the
                    // boolean from the timed sync ungroup picks the outcome.
                    if (secondary != null && device.syncUnGroupWithTimeout("UngroupViewModel", secondary, device.getDeviceKind())) {
                        ungroupSuc()
                    } else {
                        ungroupFail()
                    }
                }
                else -> {
                    DebugLog.warn("UngroupViewModel", "ungrouping() >>> no ungroup for device[${device.uuid}]")
                    ungroupFail()
                }
            }
        }
    }

    fun ungroupSuc() {
        owner.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // UNGROUP_SUCCESS is set only after this call returns.
            deleteSecondaryInfoAfterUngroup()
            _navigator.value = ViewNavigator.UNGROUP_SUCCESS
        }
    }

    fun ungroupFail() {
        // postValue may be called from any thread and reaches observers later on the main thread.
        _navigator.postValue(ViewNavigator.UNGROUP_FAIL)
    }
}
