/*
 * Starts PartyLightOtaViewModel watching scanned devices, using a hand-made lifecycle that is
 * already RESUMED. The model is set up for product "pl01" and release 2.0.0. Four lights are then
 * announced through DeviceScanManager.notifyDeviceAdded, and the main looper is idled so the
 * posted updates run. The results are read from three LiveData fields: idleDevices2 must hold the
 * older and unknown lights in the order they were added, completeDevices must hold the current
 * one, and devices must hold all three pl01 lights. The light of product pl02 must appear in none
 * of them.
 */
package com.quavorio.ota.partylight

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import com.quavorio.ota.RemoteUpdateModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Party light firmware update, first step: the lights that the scan finds for the product being
 * updated are sorted into "update available" (older or unknown firmware) and "up to date".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the OTA screen's view model alone, without the app's start
class PartyLightOtaViewModelTest {

    /**
     * Only the id, product id and firmware vary between lights; every other field is fixed so it
     * cannot change how a light is sorted.
     */
    private fun light(id: String, pid: String, firmware: String) = PartyLightDevice(
        PartyLightBTDevice(
            bleAddress = null, macAddress = null, vendorID = "00", pid = pid, colorID = "01", groupId = null,
            bravoNixStatus = null, deviceName = "Light $id", platform = null, connectable = true,
            uniqueDeviceID = id, stageNum = 0, firmwareVersion = firmware, charging = 0, batteryLv = 80,
            acWithoutBattery = false, bravoNixLinkStatus = null,
        )
    )

    @Test
    fun foundLightsAreSortedByTheirFirmware() {
        val owner = object : LifecycleOwner {
            // LiveData treats an owner in STARTED or RESUMED as active, so this owner receives
            // updates at once without an activity.
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override val lifecycle: Lifecycle get() = registry
        }
        val context = RuntimeEnvironment.getApplication()
        val viewModel = PartyLightOtaViewModel().apply {
            // Matched against each light's pid: the pl02 light is expected to be left out.
            targetDeviceId = "pl01"
            updateModel = RemoteUpdateModel(releaseVersion = "2.0.0")
        }
        // Observation starts before any light is added, so each notification below is seen.
        viewModel.observeDevices(context, owner)

        val older = light("a1", "pl01", "1.5.0")
        val unknown = light("a2", "pl01", "")
        val current = light("a3", "pl01", "2.0.0")
        val otherProduct = light("b1", "pl02", "1.0.0")
        listOf(older, unknown, current, otherProduct).forEach { DeviceScanManager.notifyDeviceAdded(it) }
        shadowOf(Looper.getMainLooper()).idle()

        // "1.5.0" is below "2.0.0", and the empty version counts as needing the update; both stay
        // in the order they were added.
        assertEquals(listOf(older, unknown), viewModel.idleDevices2.value)
        assertEquals(listOf(current), viewModel.completeDevices.value)
        // devices is compared as a set because its order is not checked.
        assertEquals(setOf(older, unknown, current), viewModel.devices.value.orEmpty().toSet())
        // onDestroy is called at the end, after all the checks.
        viewModel.onDestroy(context)
    }
}
