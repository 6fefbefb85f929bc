/*
 * Builds a SetPlayableSourceRequest from the given params and wraps it in a ControlMessage.
 */
package app.command

import callbacks.ControlMessage

class CommandRequest(params: SetPlayableSourceParams) :
    ControlMessage<SetPlayableSourceParams>(SetPlayableSourceRequest(params))
