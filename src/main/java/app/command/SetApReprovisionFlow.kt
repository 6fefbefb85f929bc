/*
 * Packs the four strings positionally, in the order uuid, token, tokenid, checksum, into
 * SetApReprovisionParams and sends setAPReprovision.
 */
package app.command

import callbacks.ControlMessage

class SetApReprovisionFlow(uuid: String, token: String, tokenid: String, checksum: String) : ControlMessage<SetApReprovisionParams>(command = SetApReprovisionCommand(SetApReprovisionParams(uuid, token, tokenid, checksum)))
