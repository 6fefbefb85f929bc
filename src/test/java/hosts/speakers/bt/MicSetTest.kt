package hosts.speakers.bt

import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.product.rename.RenameDeviceViewModel
import com.quavorio.webview.DeviceControlHybridActivity
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.party.PartySpeaker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A wireless mic set near the phone: its card connects to it and opens its device page, and a
 * rename reaches the set and shows on its card; the set's mic info gives the app each mic's
 * battery, generation and volume.
 */
@RunWith(RobolectricTestRunner::class)
class MicSetTest {

    @Test
    fun theMicSetCardOpensItsPageAndARenameReachesTheSet() {
        BtHome("mic").use { home ->
            val card = home.card("Mic Set")
            val intent = home.open(card)
            assertEquals(DeviceControlHybridActivity::class.java.name, intent.component!!.className)
            val set = BtLink.started().single() as PartySpeaker

            RenameDeviceViewModel(card.dataSource as BaseDevice<*, *, *, *, *, *>).setDeviceName("Stage Mics")
            BtHome.waitFor("the new name at the set") { set.deviceName == "Stage Mics" }
            home.card("Stage Mics")
        }
    }

    @Test
    fun theMicInfoGivesTheAppEachMicsRecords() {
        BtHome("mic").use { home ->
            home.open(home.card("Mic Set"))
            val set = DeviceStore.getAllDevices().filterIsInstance<CalvoLinDevice>().single()

            // the mic info request over GATT (device kind 2)
            set.reqMicInfo(2)
            BtHome.waitFor("the second mic's records") { set.getGeneralMicInfo()?.jaldeTraMic2Info != null }
            val info = set.getGeneralMicInfo()!!
            assertEquals(20, info.getMainMicVolume())
            assertEquals(60, info.jaldeTraMic1Info?.micBatteryInfo?.batteryLevel)
            assertEquals(50, info.jaldeTraMic2Info?.micVolume)
        }
    }
}
