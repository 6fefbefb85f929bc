package com.quavorio.webview

import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus

/**
 * Forwards each BR/EDR connection status change, with its session, to the activity.
 */
internal class BrEdrConnectStatusFunction(private val dchvActivity: DeviceControlHybridActivity) :
   (EnumConnectionStatus,BaseBrEdrSession<*,*,*>) -> Unit {
   override operator fun invoke(p1: EnumConnectionStatus, p2: BaseBrEdrSession<*, *, *>) {
      dchvActivity.onBrEdrConnectStatusChanged(p1,p2)
   }
}
