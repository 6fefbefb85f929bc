package com.quavorio.webview

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import kotlinx.coroutines.delay

/**
 * 按新的显示样式重新加载页面
 */
internal suspend fun checkUiConnectStatusAsync(
   newEnumViewStyle: DeviceControlHybridActivity.EnumViewStyle,
   dchvActivity: DeviceControlHybridActivity,
   device: BaseDevice<*, *, *, *, *, *>,
) {
   when (newEnumViewStyle) {
      DeviceControlHybridActivity.EnumViewStyle.ONLINE -> {
         // Only a switch from offline to online checks the group; an offline group that is not a
         // single device keeps its current page.
         if (DeviceControlHybridActivity.EnumViewStyle.OFFLINE == dchvActivity.viewStyle) {
            // 离线的组设备不刷新
            if (
               (device is CombinedDevice<*, *, *, *, *, *>)&&
               (
                  device.groupInfoResponse?.groupInfo?.isSingle() == false
               )
            ) {
               DebugLog.debug(
                  "DeviceControlHybridActivity",
                  "checkUiConnectStatus() >>> don't refresh offline group"
               )
               return
            }
         }
         dchvActivity.initOnline(device.uuid, HybridUrls.getDashboardUrl2(dchvActivity, device.deviceId, "index.html"))
         // History is cleared 200 ms after the online page starts loading, so going back does not
         // return to the earlier page.
         delay(200L)
         dchvActivity.clearWebviewHistory()
      }
      // The offline style needs no reload here.
      DeviceControlHybridActivity.EnumViewStyle.OFFLINE -> {
      }
      DeviceControlHybridActivity.EnumViewStyle.READY_TO_CONNECT -> {
         dchvActivity.initReadyToConnect(device.uuid,HybridUrls.getOneDeviceAbnormalUrl2(dchvActivity))
      }
   }
}
