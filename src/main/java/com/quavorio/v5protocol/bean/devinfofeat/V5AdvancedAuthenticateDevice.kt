/*
 * Carries an authentication payload that is sent and received unchanged. Companion helpers turn
 * that payload into a list of key/length/value entries and back. Each entry is one key byte, then
 * a two-byte little-endian length, then that many value bytes. Equality and hashing of both the
 * message and its entries compare array contents rather than array references.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * AdvancedAuthenticateDevice
 * Request
 */
@Keep
data class V5AdvancedAuthenticateDevice(
    val payload: ByteArray,
) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.AdvancedAuthenticateDevice

    /**
     * Returns the same array instance that this object holds, not a copy.
     */
    override fun valuePayload() = payload

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is V5AdvancedAuthenticateDevice) return false
        return payload.contentEquals(other.payload)
    }

    override fun hashCode(): Int = payload.contentHashCode()

    /**
     * Only the payload size is printed, so the payload bytes do not appear in the string.
     */
    override fun toString(): String = "V5AdvancedAuthenticateDevice(payloadSize=${payload.size})"

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5AdvancedAuthenticateDevice {
            return V5AdvancedAuthenticateDevice(payload)
        }

        @JvmStatic
        fun payloadFromEntries(entries: List<Entry>): ByteArray {
            // The capacity is each value's size plus three header bytes. For example, a 16-byte
            // seed and a 4-byte chip ID need 19 + 7 = 26 bytes.
            val bb = ByteBuffer
                .allocate(entries.sumOf { it.value.size + 3 })
                .order(ByteOrder.LITTLE_ENDIAN)
            for (entry in entries) {
                // Only the low byte of keyId is written, and the length is written as a 16-bit
                // short. Values longer than 65535 bytes therefore cannot be described by their
                // header.
                bb.put(entry.keyId.toByte())
                bb.putShort(entry.value.size.toShort())
                bb.put(entry.value)
            }
            return bb.array()
        }

        @JvmStatic
        fun entriesFromPayload(payload: ByteArray): List<Entry> {
            val bb = ByteBuffer
                .wrap(payload)
                .order(ByteOrder.LITTLE_ENDIAN)
            val entries = mutableListOf<Entry>()
            // Parsing stops once fewer than three bytes remain for a header, so shorter trailing
            // bytes are ignored.
            while (bb.hasRemaining() && bb.remaining() >= 3) {
                val keyId = bb.get().toInt() and 0xFF
                // The length is read as unsigned, so bytes FF FF give 65535 rather than -1.
                val valueLength = bb.short.toInt() and 0xFFFF
                // When the final value is truncated, parsing ends and the entries read so far are
                // returned. The header bytes of that value are consumed and dropped.
                if (bb.remaining() < valueLength) {
                    // not enough remaining for this value
                    break
                }
                val value = ByteArray(valueLength)
                bb.get(value)
                entries.add(Entry(keyId, value))
            }
            return entries
        }
    }

    class Entry(
        val keyId: Int,
        val value: ByteArray
    ) : Serializable {
        constructor(key: CounterfeitAuthKey, value: ByteArray) : this(key.keyId, value)

        /**
         * This is null when keyId matches no CounterfeitAuthKey id, so unknown keys still parse
         * and keep their raw id.
         */
        val key: CounterfeitAuthKey? get() = CounterfeitAuthKey.fromId(keyId)

        val length: Int get() = value.size

        override fun hashCode(): Int {
            var result = keyId
            result = 31 * result + value.contentHashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Entry) return false
            if (keyId != other.keyId) return false
            if (!value.contentEquals(other.value)) return false
            return true
        }

        override fun toString(): String {
            return "Entry(keyId=0x${keyId.toString(16).padStart(2, '0')}, key=$key, length=$length)"
        }

    }

    enum class CounterfeitAuthKey(val keyId: Int) {
        /** Random seed - 0x01 */
        RandomSeed(0x01),

        /** Dynamic device RSA public key - 0x40 */
        DynamicRsa2048PublicKey(0x40),

        /** Encrypted authentication data - 0x80 */
        EncryptedAuthenticationData(0x80),

        /** CHIP ID data - 0x81 */
        ChipId(0x81),

        /** Counterfeit signature - 0x82 */
        Signature(0x82),

        /** XOR signature - 0x83 */
        XorSignature(0x83),

        /** AES 256 Key Generate Algorithm Index data - 0xC0 */
        Aes256KeyGenerateAlgorithmIndex(0xC0);

        companion object {
            fun fromId(keyId: Int): CounterfeitAuthKey? = entries.find { it.keyId == keyId }
        }
    }
}
