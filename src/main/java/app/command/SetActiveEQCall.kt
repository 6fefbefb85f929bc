package app.command

import callbacks.ControlMessage
import callbacks.WsPayload
import com.quavorio.command.one.bean.SetActiveEQItemRequest

/**
 * Selects the active EQ.
 */
class SetActiveEQCall(item: SetActiveEQItemRequest) : ControlMessage<SetActiveEQItemRequest>(WsPayload("setActiveEQ", item))
