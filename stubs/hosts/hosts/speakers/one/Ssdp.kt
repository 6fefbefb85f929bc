package hosts.speakers.one

import java.net.DatagramPacket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.net.SocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the SSDP side of the One Wi-Fi speakers on this machine: listens for the control
 * point's M-SEARCH on the UPnP multicast group (on this machine's multicast-capable interfaces) and
 * answers it, for each speaker that the search asks for, with the address of the speaker's device
 * description.
 */
internal object Ssdp {
    private val group: InetAddress = InetAddress.getByName("239.255.255.250")
    private const val PORT = 1900
    private val speakers = CopyOnWriteArrayList<OneSpeaker>()
    private var socket: MulticastSocket? = null

    @Synchronized
    fun announce(speaker: OneSpeaker) {
        speakers += speaker
        if (socket != null) return
        val listening = MulticastSocket(PORT)
        NetworkInterface.getNetworkInterfaces().toList()
            .filter { it.isUp && it.supportsMulticast() && !it.isLoopback }
            .forEach { runCatching { listening.joinGroup(InetSocketAddress(group, PORT), it) } }
        socket = listening
        Thread({ listen(listening) }, "one-speaker-ssdp").apply { isDaemon = true }.start()
    }

    fun withdraw(speaker: OneSpeaker) {
        speakers -= speaker
    }

    private fun listen(socket: MulticastSocket) {
        val buffer = ByteArray(2048)
        while (!socket.isClosed) {
            val packet = DatagramPacket(buffer, buffer.size)
            runCatching { socket.receive(packet) }.onFailure { return }
            val lines = String(packet.data, 0, packet.length, Charsets.UTF_8).split("\r\n")
            if (!lines.first().startsWith("M-SEARCH", ignoreCase = true)) continue
            val st = lines.firstOrNull { it.startsWith("ST:", ignoreCase = true) }?.substringAfter(':')?.trim() ?: continue
            speakers.forEach { speaker -> speaker.searchTargets(st).forEach { answer(socket, packet.socketAddress, speaker, it) } }
        }
    }

    private fun answer(socket: MulticastSocket, to: SocketAddress, speaker: OneSpeaker, target: Pair<String, String>) {
        val (st, usn) = target
        val text = "HTTP/1.1 200 OK\r\n" +
            "CACHE-CONTROL: max-age=1800\r\n" +
            "EXT:\r\n" +
            "LOCATION: ${speaker.descriptionUrl}\r\n" +
            "SERVER: Linux/5.0 UPnP/1.0 OneSpeaker/1.0\r\n" +
            "ST: $st\r\n" +
            "USN: $usn\r\n\r\n"
        val bytes = text.toByteArray(Charsets.UTF_8)
        runCatching { socket.send(DatagramPacket(bytes, bytes.size, to)) }
    }
}
