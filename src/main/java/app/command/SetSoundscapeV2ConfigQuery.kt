package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.SetSoundscapeV2ConfigRequest

/**
 * 设置Soundscape V2配置的查询类
 * 继承自ControlMessage，用于设置Soundscape V2的配置
 * 
 * 该查询类封装了SetSoundscapeV2ConfigCommand命令
 * 
 * @param req Soundscape V2配置请求对象，包含配置参数
 */
class SetSoundscapeV2ConfigQuery(req: SetSoundscapeV2ConfigRequest) : ControlMessage<SetSoundscapeV2ConfigRequest>(
    SetSoundscapeV2ConfigCommand(req)
) {
}
