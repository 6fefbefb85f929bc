package app.command

import callbacks.ControlMessage

/**
 * 获取WiFi国家代码的查询类
 * 继承自ControlMessage，用于查询WiFi国家代码
 * 
 * 该查询类封装了GetWifiCountryCodeRequest命令
 */
class GetWifiCountryCodeQuery : ControlMessage<Unit>(GetWifiCountryCodeRequest())
