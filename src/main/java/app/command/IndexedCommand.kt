package app.command

import callbacks.ControlMessage

/**
 * Wraps the given index in PlayPartySoundParams inside a PlayPartySoundRequest payload.
 */
class IndexedCommand(index: Int) : ControlMessage<PlayPartySoundParams>(
    command = PlayPartySoundRequest(
        PlayPartySoundParams(index)
    )
)
