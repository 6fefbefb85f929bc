package com.quavorio.calvolin

import com.quavorio.discover.bean.CalvoLinDevice

/**
 * Events of the TWS pairing screen: an error with a device (Disconnected: the primary speaker
 * left the party connection), or the end of the flow (JaldeTraMicChanged: a wireless mic dongle
 * connected to the primary speaker).
 */
sealed class TwsEvent {
    open class Error(val device: CalvoLinDevice) : TwsEvent()

    open class Finish : TwsEvent()

    class Disconnected(device: CalvoLinDevice) : Error(device)

    class JaldeTraMicChanged(val device: CalvoLinDevice) : Finish()
}
