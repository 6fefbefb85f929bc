package com.quavorio.bravonix

import androidx.fragment.app.FragmentActivity
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.oobe.UnpairBtDialog
import app.thread.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs on the worker dispatcher. The unpair dialog is launched on the main dispatcher, and the
 * enter result is returned whether or not a dialog was queued.
 */
private suspend fun BravoNixViewModel.enterBravoNixRst(scope: CoroutineScope, device: BaseDevice<*, *, *, *, *, *>, activity: FragmentActivity?): Boolean {
    DebugLog.debug("BravoNixViewModel", "enterBravoNix() >>> [${device.uuid}] before syncEnterBravoNix")
    val rst = syncEnterBravoNix(activity, device)
    DebugLog.debug("BravoNixViewModel", "enterBravoNix() >>> [${device.uuid}] after syncEnterBravoNix ret[$rst]")
    // 断开原因为 5 时在主线程弹出取消配对提示
    if (device.btDevice?.disconnectReason == 5
        && activity != null) {
        // This launch is a child of the caller's withContext block. That block does not return
        // until show() has run on the main thread.
        scope.launch(AppDispatchers.mainDispatcher()) {
            UnpairBtDialog(activity, device).show()
        }
    }
    return rst
}

private suspend fun BravoNixViewModel.enterBravoNix(device: BaseDevice<*, *, *, *, *, *>, activity: FragmentActivity?) {
    val platform = device.productLine
    val thread = Tools.getCurrentThreadName()
    DebugLog.debug("BravoNixViewModel", "enterBravoNix() >>> [${device.uuid}] dequeued platform[$platform] thread[$thread]")
    // The enter call is kept off the main thread. This block's scope is passed down so the dialog
    // launch has a parent scope.
    val rst = withContext(AppDispatchers.workerDispatcher()) {
        enterBravoNixRst(this, device, activity)
    }
    val target = device.uuid
    val p2 = device.productLine
    val t2 = Tools.getCurrentThreadName()
    DebugLog.debug("BravoNixViewModel", "enterBravoNix() >>> rst[$rst] target[$target] platform[$p2] thread[$t2]")
    // List updates run on the main dispatcher.
    withContext(AppDispatchers.mainDispatcher()) {
        enterBravoNixFinish(device, rst)
    }
}

/**
 * The pending entry is always cleared. Only on success is the device held in the quitting list,
 * for about 2 s.
 */
private suspend fun BravoNixViewModel.enterBravoNixFinish(device: BaseDevice<*, *, *, *, *, *>, rst: Boolean) {
    with(Tools) {
        getPendingDevicesOf().removeIfPresent(device)
        if (rst) {
            getAllDevicesOf().resetToCopy()
            getQuittingDevicesOf().addIfAbsent(device)
            // This suspends and does not block the main thread, so the device leaves the quitting
            // list only after 2_000 ms.
            delay(2_000)
            getQuittingDevicesOf().removeIfPresent(device)
        }
    }
}

fun BravoNixViewModel.scanDevicesUpdate(devices: List<BaseDevice<*, *, *, *, *, *>>) {
    updateByFullDevicesFor(devices)
}
