/*
 * Defines the setBassLevel payload, carrying SetBassLevelParams as its params.
 */
package app.command

import callbacks.WsPayload

class SetBassLevelCommand(params: SetBassLevelParams) : WsPayload<SetBassLevelParams>("setBassLevel", params = params)
