package app.command

import callbacks.WsPayload

/**
 * CBL登出请求类
 * 继承自WsPayload，用于执行CBL登出操作
 */
class CblLogoutRequest : WsPayload<Unit>(command = "CBLLogout")
