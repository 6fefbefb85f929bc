package app.command

import callbacks.WsPayload

/**
 * Asks for the soundscape list; it takes no parameters.
 */
class GetSoundscapeV2ConfigCommand : WsPayload<Unit>(command = "getSoundscapeV2Config")
