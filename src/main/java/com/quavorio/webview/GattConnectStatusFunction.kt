package com.quavorio.webview

import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus

/**
 * Forwards each GATT connection status change, with its session, to the activity.
 */
internal class GattConnectStatusFunction(private val dchvActivity: DeviceControlHybridActivity) :
   (EnumConnectionStatus,BaseGattSession<*, *, *>) -> Unit {
   override operator fun invoke(p1: EnumConnectionStatus, p2: BaseGattSession<*, *, *>) {
      dchvActivity.onGattConnectStatusChanged(p1, p2)
   }
}
