/*
 * Command with a typed ID and optional payload, where a null payload counts as length 0.
 */
package frame

interface Command<IDType> {
    val commandID: IDType
    val payload: ByteArray?

    val payloadLen: Int
        get() {
            val payload = payload
            return payload?.size ?: 0
        }
}
