package app.command

import callbacks.SystemMessage

/**
 * 请求设备OTA流程
 */
class RequestDeviceOtaFlow : SystemMessage<Unit>(RequestDeviceOtaCommand())
