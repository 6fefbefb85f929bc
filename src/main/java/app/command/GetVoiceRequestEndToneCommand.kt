package app.command

import callbacks.WsPayload

/**
 * 获取语音结束提示音命令
 */
class GetVoiceRequestEndToneCommand(params: VoiceRequestEndToneParams) : WsPayload<VoiceRequestEndToneParams>(
    command = "getVoiceRequestEndTone", params = params
)
