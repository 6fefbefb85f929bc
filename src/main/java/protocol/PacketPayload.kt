/*
 * Supplies packet body bytes; CommandPacket.encode omits null or empty bodies.
 */
package protocol

interface PacketPayload<R> {
    fun getBody(): ByteArray?
}
