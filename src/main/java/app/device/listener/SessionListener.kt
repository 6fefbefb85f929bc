/*
 * Default no-op callbacks for BR/EDR and GATT sessions. Each side reports status, size changes,
 * received data and errors, and every callback except the data ones also passes the session back.
 */
package app.device.listener

import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus

interface SessionListener {
    /**
     * Star projections accept a session with any type arguments, so one override handles every
     * parameterization of BaseBrEdrSession.
     */
    fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {}

    fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {}

    fun onBrEdrData(data: ByteArray) {}

    fun onBrEdrError(e: Exception, session: BaseBrEdrSession<*, *, *>) {}

    fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {}

    fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {}

    fun onGattData(data: ByteArray) {}

    fun onGattError(e: Exception, session: BaseGattSession<*, *, *>) {}
}
