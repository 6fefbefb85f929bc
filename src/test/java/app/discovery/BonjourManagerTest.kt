package app.discovery

import android.content.Context
import android.net.wifi.WifiManager
import app.registry.ItemRegistry
import dnssd.ServiceInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.jmdns.JmDNS

/**
 * Discovery of a Wi-Fi speaker over mDNS: a stand-in speaker announces the app's service type on
 * this host's network (JmDNS), and the app's Bonjour discovery finds it, resolves it and reports it
 * online with the uuid, key and boot id of its TXT record and its address.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // discovery alone: the Application is not in the build yet
class BonjourManagerTest {

    private var speaker: JmDNS? = null

    @After
    fun tearDown() {
        speaker?.close()
        ItemRegistry.clear()
    }

    @Test
    fun findsASpeakerThatAnnouncesItselfOverMdns() {
        // The phone's Wi-Fi address: a multicast-capable address of this host (mDNS does not run on loopback).
        val address = NetworkInterface.getNetworkInterfaces().toList()
            .filter { it.isUp && !it.isLoopback && it.supportsMulticast() }
            .flatMap { it.inetAddresses.toList() }.first { it is Inet4Address }
        val app = RuntimeEnvironment.getApplication()
        val wifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(wifiInfo).setInetAddress(address)
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifiInfo)

        speaker = JmDNS.create(address).apply {
            registerService(javax.jmdns.ServiceInfo.create(
                "_zentalia._tcp.local.", "Living Room", 59152, 0, 0,
                mapOf("uuid" to "uuid:0a1b2c3d-0000-1000-8000-00112233aabb", "security" to "key1", "bootid" to "7")))
        }
        val online = LinkedBlockingQueue<ServiceInfo>()
        val manager = BonjourManager(app, object : DeviceListener {
            override fun onDeviceReady(serviceInfo: ServiceInfo) {}
            override fun onDeviceUpdated(serviceInfo: ServiceInfo) {}
            override fun onDeviceOnline(serviceInfo: ServiceInfo) { online.add(serviceInfo) }
            override fun onDeviceOffline(serviceInfo: ServiceInfo) {}
        })

        manager.enableDiscovery()
        manager.onConnected(address.hostAddress, "")
        val found = online.poll(30, TimeUnit.SECONDS)
        manager.onDisconnected()

        assertNotNull("the speaker was not reported online", found)
        assertEquals("uuid:0a1b2c3d-0000-1000-8000-00112233aabb", found!!.uuid)
        assertEquals("Living Room", found.serviceName)
        assertEquals(59152, found.port)
        assertEquals("key1", found.deviceKey)
        assertEquals("7", found.authToken)
        assertEquals(address.hostAddress, found.ip)
        assertEquals(found, ItemRegistry.get(found.uuid))
    }
}
