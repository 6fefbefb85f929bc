package com.quavorio.command

import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/**
 * 向设备写命令到Characteristic失败的情况
 * */
class WriteCmdCharacteristicException(val device : BaseBTDevice<*,*>, val sendCommand: BleCommand) : Exception("Write Command to Characteristic Exception") {



}
