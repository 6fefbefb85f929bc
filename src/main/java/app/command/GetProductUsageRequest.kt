package app.command

import callbacks.WsPayload

/**
 * 获取产品使用信息的请求类
 * 继承自WsPayload，用于获取产品使用相关信息
 */
class GetProductUsageRequest : WsPayload<Unit>("getProductUsage")
