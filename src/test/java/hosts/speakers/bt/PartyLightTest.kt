package hosts.speakers.bt

import androidx.lifecycle.SavedStateHandle
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.product.info.PLProdInfoViewModel
import com.quavorio.webview.DeviceControlHybridActivity
import hosts.speakers.bt.link.BtLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A party light near the phone: its card connects to it and opens its device page, and its
 * product info reads the light's serial number and usage from the light.
 */
@RunWith(RobolectricTestRunner::class)
class PartyLightTest {

    @Test
    fun thePartyLightCardOpensItsPageAndItsProductInfoReadsTheLight() {
        BtHome("partylight").use { home ->
            val card = home.card("Light Stick")
            val intent = home.open(card)
            assertEquals(DeviceControlHybridActivity::class.java.name, intent.component!!.className)
            assertTrue("the tap connected to the light", BtLink.started().single().connected)

            val uid = com.quavorio.discover.DeviceStore.getPartyLightDevices().single().uuid
            val info = PLProdInfoViewModel(SavedStateHandle(mapOf("uid" to uid)))
            info.fetchData()
            BtHome.waitFor("the serial number") { info.devInfo.value != null }
            assertEquals("PL0000000005", info.devInfo.value)
            info.fetchUsage()
            BtHome.waitFor("the usage") { info.batteryLevel.value != null }
            assertEquals(5400, info.batteryLevel.value)
        }
    }
}
