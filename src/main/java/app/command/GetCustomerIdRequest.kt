package app.command

import callbacks.WsPayload

/**
 * 获取客户ID的请求类
 * 继承自WsPayload，用于获取客户ID
 */
class GetCustomerIdRequest : WsPayload<Unit>(command = "getCustomerID")
