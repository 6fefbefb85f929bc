package com.quavorio.webview

import androidx.lifecycle.ViewModelProvider
import com.quavorio.log.DebugLog
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.webview.models.OfflineViewModel
import com.quavorio.webview.models.OfflineViewModelFactory
import kotlinx.coroutines.withContext
import app.thread.AppDispatchers

/**
 * 从本地缓存恢复设备，并以离线样式加载页面
 */
internal suspend fun initAsOffline(
   uuid: String,
   dchvActivity: DeviceControlHybridActivity,
   url: String,
) {
   val device = withContext(AppDispatchers.singleDispatcher) {
      LocalCacheAdapter.restoreDevice(dchvActivity, uuid)
   } ?: run {
      DebugLog.error(
         "DeviceControlHybridActivity",
         "initAsOffline() >>> fail to restore dummy from DB. uuid[$uuid]"
      )
      dchvActivity.finish()
      return
   }
   // These log the device being replaced, not the restored one.
   val name = dchvActivity.selectedDevice?.uuid
   val code = dchvActivity.selectedDevice?.hashCode() ?: 0
   DebugLog.info("DeviceControlHybridActivity", "initAsOffline() >>> UUID[$name],hashCode[$code],url:" + url)

   // The device and style are set before the page loads and before the view model is bound.
   dchvActivity.selectedDevice = device
   dchvActivity.viewStyle = DeviceControlHybridActivity.EnumViewStyle.OFFLINE
   dchvActivity.callSuperLoadUrl(url)

   // The factory's device is used only when this activity has no OfflineViewModel yet; otherwise
   // the existing one is returned.
   val viewModel = ViewModelProvider(
      dchvActivity,
      OfflineViewModelFactory(device)
   ).get(OfflineViewModel::class.java)

   dchvActivity.bindDelegate(viewModel)
   dchvActivity.hybridViewModel = viewModel
}
