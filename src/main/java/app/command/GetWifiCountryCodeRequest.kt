package app.command

import callbacks.WsPayload

/**
 * 获取WiFi国家代码的请求类
 * 继承自WsPayload，用于获取WiFi国家代码
 */
class GetWifiCountryCodeRequest : WsPayload<Unit>(command = "getWifiCountryCode")
