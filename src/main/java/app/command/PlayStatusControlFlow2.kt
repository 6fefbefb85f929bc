/*
 * Wraps PauseParams in playStatusControl through PlayStatusControlCommand4 as a control message.
 */
package app.command

import callbacks.ControlMessage

class PlayStatusControlFlow2(params: PauseParams) :
    ControlMessage<PauseParams>(
        PlayStatusControlCommand4(params)
    )
