/*
 * Concrete command holding an identifier, a command id and a non-null payload; it uses the
 * interface's default timeout and framing.
 */
package com.quavorio.v5protocol

class V5SimpleCommand(
    override val identifier: V5Identifier,
    private val commandId: Short,
    override val payload: ByteArray
) : V5Command {
    override fun getCommandId(): Short = commandId
}
