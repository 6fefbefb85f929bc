/*
 * Wraps the given GroupDeviceAction in a SetGroupDevicesActionRequest, then in a ControlMessage
 * typed by that action.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.GroupDeviceAction

class GroupDeviceActionRequest(params: GroupDeviceAction) :
    ControlMessage<GroupDeviceAction>(SetGroupDevicesActionRequest(params = params))
