package nsd

import android.net.nsd.NsdServiceInfo
import app.upnp.UpnpSearchManager
import com.galsaza.app.ZentaliaApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
}
