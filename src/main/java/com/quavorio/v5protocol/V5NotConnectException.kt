/*
 * Exception holding the device and the command being sent, with a fixed message.
 */
package com.quavorio.v5protocol

import com.quavorio.discover.bean.bt.BaseBTDevice

class V5NotConnectException(val device: BaseBTDevice<*, *>, val sendCommand: V5Command) :
    Exception("Device Not Connect Exception")
