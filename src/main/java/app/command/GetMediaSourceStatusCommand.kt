/*
 * Names the getMediaSourceStatus payload and passes no params argument.
 */
package app.command

import callbacks.WsPayload

class GetMediaSourceStatusCommand : WsPayload<Unit>("getMediaSourceStatus")
