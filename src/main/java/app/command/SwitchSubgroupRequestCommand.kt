/*
 * Wraps the given SwitchSubGroupRequest bean in a SwitchSubgroupCommand, which a ControlMessage
 * then carries.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.SwitchSubGroupRequest

class SwitchSubgroupRequestCommand(req: SwitchSubGroupRequest) :
    ControlMessage<SwitchSubGroupRequest>(SwitchSubgroupCommand(req))
