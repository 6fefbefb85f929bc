package com.quavorio.command

import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/**
 * 发送命令时超时的情况
 * */
class TimeoutException(val device : BaseBTDevice<*,*>, val sendCommand: BleCommand) : Exception("Timeout Exception") {



}
