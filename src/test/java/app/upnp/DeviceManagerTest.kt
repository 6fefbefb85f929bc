/*
 * Checks two kinds of removal on the shared device manager. removeDeviceEntry drops the uuid
 * lookup but leaves the speaker in the devices list until addDevice stores a new item under that
 * uuid. removeDevice takes it out of the list even after its entry was dropped.
 */
package app.upnp

import com.galsaza.model.DeviceItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A master's refreshed item replacing its entry (the status read's removeDuplicateDevice, then updateDlnaDevice). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the device list alone: not the app's start
class DeviceManagerTest {

    /**
     * The manager is a singleton, so it is released after each test; each test's list checks
     * expect only the items that test added.
     */
    @After
    fun tearDown() = DeviceManager.getInstance().release()

    @Test
    fun aReplacedEntryStaysListedUntilItsNewItemIsStored() {
        val manager = DeviceManager.getInstance()
        val old = DeviceItem().apply { uuid = "uuid:5e1f0000-0000-1000-8000-0022a0c0ff04" }
        val refreshed = DeviceItem().apply { uuid = old.uuid }
        manager.addDevice(old.uuid, old)

        manager.removeDeviceEntry(old.uuid)
        assertNull(manager.getDevice(old.uuid))
        assertEquals(listOf(old), manager.devices) // a scan in between still finds the speaker
        manager.addDevice(refreshed.uuid, refreshed)
        // addDevice with a uuid already in the list puts the refreshed item in the old one's place
        // rather than beside it.
        assertEquals(listOf(refreshed), manager.devices)

        manager.removeDevice(refreshed.uuid)
        assertEquals(emptyList<DeviceItem>(), manager.devices)
    }

    @Test
    fun aSpeakerGoingOfflineWhileItsEntryIsReplacedIsNoLongerListed() {
        val manager = DeviceManager.getInstance()
        val old = DeviceItem().apply { uuid = "uuid:5e1f0000-0000-1000-8000-0022a0c0ff04" }
        manager.addDevice(old.uuid, old)

        manager.removeDeviceEntry(old.uuid)
        manager.removeDevice(old.uuid)
        assertEquals(emptyList<DeviceItem>(), manager.devices)
    }
}
