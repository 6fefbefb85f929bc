package com.quavorio.multichannel

import app.device.listener.DeviceListener
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Grouping speakers waits for the leader's group-mode notify: a notify of another speaker or of
 * another mode does not end the wait, the matching one ends it with true, and no notify listener
 * stays on the speaker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BravoNixGroupResultTest {

    private fun notify(bt: V3BTDevice, uuid: String, mode: GroupMode) {
        val info = GetGroupInfo().apply { groupMode = mode.value }
        bt.getGattListeners().filterIsInstance<DeviceListener>().forEach { it.onGroupInfo2(uuid, info) }
    }

    @Test
    fun theMatchingNotifyEndsTheWait() = runBlocking {
        val bt = V3BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "1a2c", bleAddress = "AA:BB:CC:DD:EE:03").build()
        val device = CombinedDevice(bleDevice = bt)
        val result = async { BravoNixGroupHelper.waitBravoNixGroupResult(this, device, GroupMode.GROUP) }
        while (bt.getGattListeners().none { it is WaitNotifyStatusListener } && result.isActive) yield()
        val uuid = device.btDevice?.uuid.toString()
        notify(bt, "another-speaker", GroupMode.GROUP)
        notify(bt, uuid, GroupMode.SINGLE)
        yield()
        assertTrue(result.isActive)
        notify(bt, uuid, GroupMode.GROUP)
        assertTrue(result.await())
        assertTrue(bt.getGattListeners().none { it is WaitNotifyStatusListener })
    }
}
