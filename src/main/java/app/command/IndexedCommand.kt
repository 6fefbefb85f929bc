package app.command

import callbacks.ControlMessage

/**
 * Wraps the given index in PlayPartySoundParams inside a PlayPartySoundRequest payload.
 */
class IndexedCommand(index: Int) : ControlMessage<PlayPartySoundParams>(
    value = PlayPartySoundRequest(
        PlayPartySoundParams(index)
    )
)
