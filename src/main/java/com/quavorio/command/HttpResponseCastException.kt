package com.quavorio.command

import com.quavorio.discover.bean.WiFiDevice

/**
 * 向设备发送http命令，返回结果转换失败时的情况
 * */
class HttpResponseCastException(val device: WiFiDevice, val obj: Any?) : Exception("Http Response Cast Exception") {



}
