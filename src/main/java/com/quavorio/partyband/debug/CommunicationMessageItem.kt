/*
 * Holds one logged exchange with the device: a timestamp string, the direction and the payload as
 * hex text. Equality and hashing compare all three fields, so two identical payloads logged in the
 * same millisecond are equal.
 */
package com.quavorio.partyband.debug

class CommunicationMessageItem(
   val time: String,
   val isSend: Boolean,
   val dataHex: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommunicationMessageItem) return false

        if (time != other.time) return false
        if (isSend != other.isSend) return false
        if (dataHex != other.dataHex) return false

        return true
    }

    override fun hashCode(): Int {
        var result = time.hashCode()
        result = 31 * result + isSend.hashCode()
        result = 31 * result + dataHex.hashCode()
        return result
    }

    override fun toString(): String {
        return "PartyBandDebugCommunicationMessageItem(time=$time, isSend=$isSend, dataHex=$dataHex)"
    }


}
