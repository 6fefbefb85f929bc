package app.command

import callbacks.WsPayload

/**
 * 获取Chromecast选择加入状态的请求类
 * 继承自WsPayload，用于获取Chromecast选择加入状态
 */
class GetChromecastOptInRequest : WsPayload<Unit>(command = "getChromecastOptIn")
