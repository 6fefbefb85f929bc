package nsd

import hosts.phone.HostConnectivityManager
import hosts.phone.HostNsdManager
import hosts.speakers.one.OneSpeakers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * From the start, on Android 12 and later: once the phone is on its Wi-Fi network the app browses
 * for its speakers' mDNS service (NsdDiscovery), and a speaker that announces it on this machine's
 * network (the One stand-in "Kitchen") is found and resolved at its own address, with its uuid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostNsdManager::class, HostConnectivityManager::class])
class MdnsSpeakerFromStartTest {

    @After
    fun tearDown() {
        OneSpeakers.stop()
    }

    @Test
    fun aSpeakerAnnouncedOverMdnsIsResolved() {
        OneSpeakers.start("one")
        val resolved = NsdDiscovery.getInstance().resolvedServices
        val deadline = System.currentTimeMillis() + 30_000
        while (resolved.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        val kitchen = resolved.single()
        assertEquals("Kitchen", kitchen.serviceName)
        assertEquals("127.0.0.21", kitchen.host.hostAddress)
        assertEquals("uuid:5e1f0000-0000-1000-8000-0022a0c0ff01", String(kitchen.attributes.getValue("uuid")))
    }
}
