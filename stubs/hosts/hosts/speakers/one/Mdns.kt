package hosts.speakers.one

import nsd.NsdDiscovery
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.jmdns.JmDNS
import javax.jmdns.ServiceInfo

/**
 * Stand-in for the mDNS side of the One Wi-Fi speakers on this machine: each speaker announces its
 * product's service (the type that the app's NsdDiscovery browses for) over mDNS with JmDNS at its
 * own address, so that a browse resolves it there, at its WebSocket session's port (8080), with its
 * uuid in the TXT record; a speaker that stops says goodbye.
 */
internal object Mdns {
    private val work = Executors.newSingleThreadExecutor { Thread(it, "one-speaker-mdns").apply { isDaemon = true } }
    private val announced = ConcurrentHashMap<OneSpeaker, JmDNS>()

    fun announce(speaker: OneSpeaker) {
        val type = NsdDiscovery::class.java.getDeclaredField("serviceType").run { isAccessible = true; get(NsdDiscovery.getInstance()) as String }
        work.execute {
            announced[speaker] = JmDNS.create(InetAddress.getByName(speaker.address), "speaker-${speaker.groupId}").apply {
                registerService(ServiceInfo.create("$type.local.", speaker.deviceName, 8080, 0, 0, mapOf("uuid" to speaker.uuid)))
            }
        }
    }

    fun withdraw(speaker: OneSpeaker) {
        work.execute { announced.remove(speaker)?.close() }
    }
}
