package app.command

import callbacks.SystemMessage

/**
 * 获取 OTA 状态流程
 */
class GetOtaStatusFlow : SystemMessage<Unit>(GetOtaStatusCommand())
