package app.command

import callbacks.SystemMessage

/**
 * 获取蓝牙状态流程
 */
class GetBluetoothStatusFlow : SystemMessage<Unit>(GetBluetoothStatusCommand())
