/*
 * Sends the parameterless getDeviceProperty payload inside a control message.
 */
package app.command

import callbacks.ControlMessage

class GetDevicePropertyFlow : ControlMessage<Unit>(GetDevicePropertyCommand())
