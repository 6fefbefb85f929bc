/*
 * Checks that BLEScanner tells its observers when a portable is heard and when it is dropped by
 * product id. BtHome advertises the portable for the length of the use block. The observer appends
 * one line per callback to a CopyOnWriteArrayList, which the test thread can read while callbacks
 * append to it. The observer is removed in finally, so later cases are not told.
 */
package app.finds

import com.quavorio.discover.BLEScanner
import com.quavorio.discover.BtDiscoverCallback
import com.quavorio.discover.bean.bt.BaseBTDevice
import hosts.speakers.bt.BtHome
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpeakerCallsAndScanFindsTest {

    /** The BLE scan tells its observers of a speaker it hears as found, and of one it drops as removed. */
    @Test
    fun aScannedSpeakerIsToldAsFoundAndADroppedOneAsRemoved() {
        BtHome("portable").use {
            val told = CopyOnWriteArrayList<String>()
            val observer = object : BtDiscoverCallback {
                override fun onDeviceAdded(device: BaseBTDevice<*, *>) { told += "found ${device.productId}" }
                override fun onDeviceRemoved(device: BaseBTDevice<*, *>) { told += "removed ${device.productId}" }
            }
            BLEScanner.addObserver(observer)
            try {
                // Waits for the first callback; only the first line must be the find, since later
                // advertisements can add more lines.
                BtHome.waitFor("the portable's next advertisement") { told.isNotEmpty() }
                assertEquals("found 20D0", told.first())
                // The check searches the whole list, because the removal line need not be the last
                // one.
                BLEScanner.removeDevicesByPid("20D0")
                assertTrue(told.toString(), "removed 20D0" in told)
            } finally {
                BLEScanner.removeObserver(observer)
            }
        }
    }
}
