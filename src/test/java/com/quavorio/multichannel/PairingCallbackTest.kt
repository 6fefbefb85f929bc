package com.quavorio.multichannel

import android.os.Looper
import com.quavorio.discover.bean.CombinedDevice
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The BravoNix grouping's secure connect: when the speaker asks for pairing, the device goes to the
 * group LiveData, whose observer (MultichannelActivity) shows the pairing dialog for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PairingCallbackTest {

    @Test
    fun pairingPostsTheDeviceForThePairingDialog() {
        val shown = mutableListOf<CombinedDevice?>()
        BravoNixGroupHelper.getGroupLiveData().observeForever { shown.add(it) }
        val device = CombinedDevice()
        PairingCallback(device)()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(device, shown.last())
    }
}
