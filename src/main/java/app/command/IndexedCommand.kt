package app.command

import callbacks.ControlMessage

/**
 * Wraps the given index in PartySoundParams inside a PlayPartySoundRequest payload.
 */
class IndexedCommand(index: Int) : ControlMessage<PartySoundParams>(
    command = PlayPartySoundRequest(
        PartySoundParams(index)
    )
)
