package com.quavorio.webview.models.homebt

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5IdentifyDevice

/**
 * Starts or stops identifying a device.
 *
 * @param shown true to start identifying, false to turn the identify light off
 * @param device The device to identify
 * @param callback Callback invoked after operation completes
 */
internal suspend fun HomeBTV5HybridViewModel.handleIdentifyDevice(shown:Boolean,device: V5DeviceSession<*>, callback: (error: String, msg: String?, data: Any?) -> Unit){
   DebugLog2.debug("HomeBTV5HybridViewModel") { "handleIdentifyDevice() called with shown=${shown} role:${device.getGeneralRole()}" }
    // Turning off clears state before sending TurnOffLight, and success is reported without
    // waiting for a device reply.
    if(!shown){
        clearState()
        device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5IdentifyDevice(V5IdentifyDevice.IdentifyType.TurnOffLight)),device.isBtBusy())
        callback.invoke("0",null,null)
    }else{
        // Starting only notifies a device change; no identify command is written here.
        notifyDeviceChanged(device)
        callback.invoke("0",null,null)
    }
}
