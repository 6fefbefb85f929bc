package app.command

import callbacks.ControlMessage

/**
 * 音源参数流程
 */
class SourceParamsFlow(source: String) :
    ControlMessage<GetVALocaleParams>(
        GetVALocaleCommand(
            GetVALocaleParams(source)
        )
    )
