/*
 * Exception holding the device and sent command, with a fixed response-timeout message.
 */
package com.quavorio.v5protocol

import com.quavorio.discover.bean.bt.BaseBTDevice

class V5ResponseTimeoutException(val device: BaseBTDevice<*, *>, val sendCommand: V5Command) :
    Exception("Response Timeout Exception")
