package app.command

import callbacks.ControlMessage

/**
 * 请求Google登出流程
 */
class RequestGoogleLogoutFlow : ControlMessage<Unit>(RequestGoogleLogoutCommand())
