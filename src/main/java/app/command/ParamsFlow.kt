/*
 * Wraps the given NextParams in PlayStatusControlCommand3 as a control message.
 */
package app.command

import callbacks.ControlMessage

class ParamsFlow(params: NextParams) :
    ControlMessage<NextParams>(PlayStatusControlCommand3(params))
