/*
 * Defines a payload for the "setFactoryRestore" command, which takes no params.
 */
package app.command

import callbacks.WsPayload

class SetFactoryRestoreCommand : WsPayload<Unit>(
  command = "setFactoryRestore",
)
