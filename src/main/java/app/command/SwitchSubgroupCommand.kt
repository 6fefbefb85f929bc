/*
 * Payload passing "switchSubgroup" to WsPayload, using a SwitchSubGroupRequest bean directly as
 * its params.
 */
package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.SwitchSubGroupRequest

class SwitchSubgroupCommand(params: SwitchSubGroupRequest) :
    WsPayload<SwitchSubGroupRequest>("switchSubgroup", params = params)
