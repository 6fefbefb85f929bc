/*
 * Names the getRearSpeakerVolume payload and passes no params argument.
 */
package app.command

import callbacks.WsPayload

class GetRearSpeakerVolumeCommand : WsPayload<Unit>("getRearSpeakerVolume")
