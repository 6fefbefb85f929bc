package protocol.packet

abstract class Packet {
    /**
     * Each subclass supplies its own type byte, while marker is the same for all packets.
     */
    abstract val type: Byte
    // Fixed leading byte (0xAA) shared by every packet
    val marker: Byte = -86
}
