package app.command

import callbacks.ControlMessage

/**
 * 请求 LWA 登出流程
 */
class RequestLwaLogoutFlow : ControlMessage<Unit>(RequestLwaLogoutCommand())
