package app.command

import callbacks.ControlMessage

/**
 * 设置设备名称流程
 */
class SetDeviceNameFlow(params: SetDeviceNameParams) :
    ControlMessage<SetDeviceNameParams>(
        SetDeviceNameCommand2(params)
    )
