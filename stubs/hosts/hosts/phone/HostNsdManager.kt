package hosts.phone

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNsdManager
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.jmdns.JmDNS
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceListener

/**
 * Stand-in for the phone's network service discovery (Android's NsdManager, which Robolectric's
 * ShadowNsdManager serves with no network): browses and resolves DNS-SD services over mDNS on this
 * machine's network with JmDNS, at the phone's address there (the address that this machine sends
 * to the mDNS group from), for what the app calls: discoverServices, resolveService and
 * stopServiceDiscovery. A browse reports each service of its type that appears (found) or says goodbye (lost); a resolve
 * gives the service's address, port and TXT record, or fails when no answer comes. The listeners
 * hear on the main thread. Each report to the app prints a line (`[phone mDNS] resolved Kitchen at ...`).
 */
@Implements(NsdManager::class)
class HostNsdManager : ShadowNsdManager() {
    private val main = Handler(Looper.getMainLooper())
    private val work = Executors.newSingleThreadExecutor { Thread(it, "phone-nsd").apply { isDaemon = true } }
    private val browses = ConcurrentHashMap<NsdManager.DiscoveryListener, Pair<String, ServiceListener>>()
    private val mdns by lazy {
        // the address that this machine sends to the mDNS group from (where its route leads, as the
        // speakers' announcements go), else the first multicast-capable one
        val address = runCatching { DatagramSocket().use { it.connect(InetSocketAddress("224.0.0.251", 5353)); it.localAddress } }
            .getOrNull()?.takeUnless { it.isAnyLocalAddress } ?: NetworkInterface.getNetworkInterfaces().toList()
            .filter { it.isUp && !it.isLoopback && it.supportsMulticast() }
            .flatMap { it.inetAddresses.toList() }.first { it is Inet4Address }
        println("[phone mDNS] browses at ${address.hostAddress}")
        JmDNS.create(address, "phone")
    }

    @Implementation
    override fun discoverServices(serviceType: String, protocolType: Int, listener: NsdManager.DiscoveryListener) {
        val type = serviceType.trim('.') + ".local."
        val browse = object : ServiceListener {
            override fun serviceAdded(event: ServiceEvent) {
                println("[phone mDNS] found ${event.name}")
                main.post { listener.onServiceFound(info(event.name, event.type)) }
            }

            override fun serviceRemoved(event: ServiceEvent) {
                println("[phone mDNS] lost ${event.name}")
                main.post { listener.onServiceLost(info(event.name, event.type)) }
            }

            override fun serviceResolved(event: ServiceEvent) {}
        }
        browses[listener] = type to browse
        main.post { listener.onDiscoveryStarted(serviceType) }
        work.execute { mdns.addServiceListener(type, browse) }
    }

    @Implementation
    override fun stopServiceDiscovery(listener: NsdManager.DiscoveryListener) {
        val (type, browse) = browses.remove(listener) ?: throw IllegalArgumentException("listener not registered")
        work.execute { mdns.removeServiceListener(type, browse) }
        main.post { listener.onDiscoveryStopped(type.removeSuffix("local.").trim('.')) }
    }

    @Implementation
    override fun resolveService(serviceInfo: NsdServiceInfo, listener: NsdManager.ResolveListener) {
        println("[phone mDNS] resolve ${serviceInfo.serviceName}")
        work.execute {
            val found = mdns.getServiceInfo(serviceInfo.serviceType.trim('.') + ".local.", serviceInfo.serviceName, 6000)
            val address = found?.inet4Addresses?.firstOrNull()
            main.post {
                if (found == null || address == null) {
                    println("[phone mDNS] no answer for ${serviceInfo.serviceName}")
                    listener.onResolveFailed(serviceInfo, NsdManager.FAILURE_INTERNAL_ERROR)
                } else {
                    println("[phone mDNS] resolved ${found.name} at ${address.hostAddress}:${found.port} ${found.propertyNames.toList().associateWith { found.getPropertyString(it) }}")
                    listener.onServiceResolved(info(found.name, found.type).apply {
                        host = address
                        port = found.port
                        found.propertyNames.toList().forEach { setAttribute(it, found.getPropertyString(it)) }
                    })
                }
            }
        }
    }

    /** A service as Android names it: its type without the domain ("_x._tcp."). */
    private fun info(name: String, type: String) = NsdServiceInfo().apply {
        serviceName = name
        serviceType = type.removeSuffix("local.")
    }
}
