package app.command

import callbacks.SystemMessage

/**
 * OTA 初始化流程
 */
class OtaInitFlow : SystemMessage<Unit>(GetOTAAccessPointCommand())
