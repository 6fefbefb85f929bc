package com.quavorio.command

import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/**
 * 发送命令时如果设备处于StandBy状态，不能发送的情况
 * */
class StandbyException(val device : BaseBTDevice<*,*>, val sendCommand: BleCommand) : Exception("StandbyException Exception") {



}
