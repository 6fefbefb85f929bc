/*
 * Names the getSmartButtonConfig payload and passes no params argument.
 */
package app.command

import callbacks.WsPayload

class GetSmartButtonConfigCommand : WsPayload<Unit>("getSmartButtonConfig")
