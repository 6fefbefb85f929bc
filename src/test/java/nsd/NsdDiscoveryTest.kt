package nsd

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.upnp.UpnpSearchManager
import com.galsaza.app.ZentaliaApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager
import java.net.InetAddress

/**
 * On Android 12 and later the app's mDNS browse is NsdDiscovery: a speaker's service that it
 * resolves goes online by the path that the older Androids' browse takes (the Application's
 * onDeviceOnline): a speaker that the app does not know yet sets off the app's UPnP search.
 */
@RunWith(RobolectricTestRunner::class)
class NsdDiscoveryTest {

    private val app = ZentaliaApplication.instance
    private val before = app.upnpManager

    @After
    fun tearDown() {
        app.upnpManager = before
    }

    @Test
    fun aResolvedSpeakerGoesOnline() {
        var searches = 0
        app.upnpManager = object : UpnpSearchManager(app) {
            override fun executeSearch() {
                searches++
            }
        }
        val discovery = NsdDiscovery.getInstance()
        val speaker = NsdServiceInfo().apply {
            serviceName = "Kitchen"
            serviceType = discovery.serviceType + "."
            port = 8080
            host = InetAddress.getByName("127.0.0.21")
            setAttribute("uuid", "uuid:5e1f0000-0000-1000-8000-0022a0c0ff01")
        }

        discovery.resolveListener.onServiceResolved(speaker)

        assertEquals(1, searches)
    }

    @Test
    fun aSpeakerQueuedWhenDiscoveryStopsIsResolvedWhenItStartsAgain() {
        val discovery = NsdDiscovery.getInstance()
        val speaker = NsdServiceInfo().apply { serviceName = "Kitchen"; serviceType = discovery.serviceType + "." }
        discovery.enable()
        discovery.resolving.set(true) // another speaker's resolve is under way
        discovery.discoveryListener.onServiceFound(speaker)
        discovery.deactivate() // the Wi-Fi drops
        discovery.resolveListener.onResolveFailed(NsdServiceInfo(), NsdManager.FAILURE_INTERNAL_ERROR)
        discovery.activate() // and comes back

        val nsd = Shadow.extract<ShadowNsdManager>(app.getSystemService(Context.NSD_SERVICE))
        discovery.disable()
        assertEquals(listOf(discovery.resolveListener), nsd.getResolveListeners(speaker))
    }
}
