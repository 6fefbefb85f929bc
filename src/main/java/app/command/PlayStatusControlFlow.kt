/*
 * Wraps a SendAppControllerCommand built from SendAppControllerParams in a ControlMessage.
 */
package app.command

import callbacks.ControlMessage

class PlayStatusControlFlow(params: SendAppControllerParams) : ControlMessage<SendAppControllerParams>(command = SendAppControllerCommand(params))
