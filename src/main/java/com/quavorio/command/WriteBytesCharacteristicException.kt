package com.quavorio.command

import com.quavorio.discover.bean.bt.BaseBTDevice

/**
 * 向设备写字节数组到Characteristic失败的情况
 * */
class WriteBytesCharacteristicException(val device : BaseBTDevice<*,*>, val bytes: ByteArray) : Exception("Write Bytes to Characteristic Exception") {



}
