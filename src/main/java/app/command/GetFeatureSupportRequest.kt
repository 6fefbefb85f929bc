package app.command

import callbacks.WsPayload

/**
 * 获取功能支持情况的请求类
 * 继承自WsPayload，用于获取设备支持的功能
 */
class GetFeatureSupportRequest : WsPayload<Unit>(command = "getFeatureSupport")
