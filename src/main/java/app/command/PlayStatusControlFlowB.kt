/*
 * Wraps a PlayStatusControlCommand2 built from PreviousParams in a ControlMessage.
 */
package app.command

import callbacks.ControlMessage

class PlayStatusControlFlowB(params: PreviousParams) : ControlMessage<PreviousParams>(command = PlayStatusControlCommand2(params))
