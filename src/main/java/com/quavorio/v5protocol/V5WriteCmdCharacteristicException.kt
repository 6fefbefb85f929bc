/*
 * Exception holding the device and sent command, with a fixed write-failure message.
 */
package com.quavorio.v5protocol

import com.quavorio.discover.bean.bt.BaseBTDevice

class V5WriteCmdCharacteristicException(val device: BaseBTDevice<*, *>, val sendCommand: V5Command) :
    Exception("Write Command to Characteristic Exception")
