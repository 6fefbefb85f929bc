/*
 * Sends the parameterless getGroupDevicesFlag payload inside a control message.
 */
package app.command

import callbacks.ControlMessage

class GetGroupDevicesFlagFlow : ControlMessage<Unit>(GetGroupDevicesFlagCommand())
