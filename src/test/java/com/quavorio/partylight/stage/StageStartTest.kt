package com.quavorio.partylight.stage

import androidx.lifecycle.SavedStateHandle
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.BtDeviceFactory.wrapDevice
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The party light's stage: starting it sends the stick-stage request (0xAB: start, with the group
 * size) to the light over BLE, and the light's zero-status ack moves the page to Started; saving it
 * sends the request with the save's own status.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the stage's view model alone, without the app's start
class StageStartTest {

    @After
    fun reset() {
        DeviceStore.setBleDeviceCreator(null)
        DeviceStore.clearAll()
    }

    @Test
    fun startReachesTheLightAndItsAckStartsTheStage() = runBlocking {
        val bt = PartyLightBTDevice(
            bleAddress = "00:11:22:33:44:99", macAddress = null, vendorID = "00", pid = "2108", colorID = "01",
            groupId = null, bravoNixStatus = null, deviceName = "Light", platform = null, connectable = true,
            uniqueDeviceID = "stage-1", stageNum = 0, firmwareVersion = "1.0.0", charging = 0, batteryLv = 80,
            acWithoutBattery = false, bravoNixLinkStatus = null,
        )
        DeviceStore.setBleDeviceCreator { it.wrapDevice() }
        DeviceStore.addOrUpdateBleDevice(bt)
        val uid = DeviceStore.getPartyLightDevices().single().uuid
        val speaker = StandInGattSpeaker(bt)
        speaker.connect()
        val model = StageViewModel(SavedStateHandle(mapOf("uid" to uid, "groupSize" to 4)))

        val started = async(start = CoroutineStart.UNDISPATCHED) { model.startStage() }
        val frame = speaker.awaitFrame(0xAB)
        assertNotNull("no stage request reached the light", frame)
        assertEquals("AB06010101020104", frame!!.drop(1).joinToString("") { "%02X".format(it) })
        Thread.sleep(100)
        speaker.notify(0xAA, 0x00, 0x02, 0xAB, 0x00)

        assertTrue(started.await())
        assertEquals(StageState.Started, model.getState().value)

        // the save reaches the light with its own status (3), not the start's (1)
        val saved = async(start = CoroutineStart.UNDISPATCHED) { model.saveStage() }
        assertTrue(speaker.awaitUntil { speaker.written.count { it.size > 1 && (it[1].toInt() and 0xFF) == 0xAB } == 2 })
        assertEquals("AB03010103", speaker.written.last { it.size > 1 && (it[1].toInt() and 0xFF) == 0xAB }.drop(1).joinToString("") { "%02X".format(it) })
        saved.cancel()
    }
}
