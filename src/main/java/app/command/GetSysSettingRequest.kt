package app.command

import callbacks.WsPayload

/**
 * 获取系统设置信息的请求类
 * 继承自WsPayload，用于获取系统的设置信息
 */
class GetSysSettingRequest : WsPayload<Unit>(command = "getSysSetting")
