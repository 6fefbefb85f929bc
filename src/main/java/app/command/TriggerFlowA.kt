/*
 * Wraps a new SwitchStereoChannelCommand in a parameterless ControlMessage for sending.
 */
package app.command

import callbacks.ControlMessage

class TriggerFlowA : ControlMessage<Unit>(command = SwitchStereoChannelCommand())
