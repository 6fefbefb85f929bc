/*
 * Runs on the plain JVM: LooperSingleton serves as a ViewModelStoreOwner, and onGattStatusChanged
 * must clear its store only on DISCONNECTED. A new instance after the disconnect shows the store
 * was emptied, not only that the held model was cleared.
 */
package com.quavorio.partyband.looper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.connect.EnumConnectionStatus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The looper page's view models live in LooperSingleton until the speaker disconnects. */
class OnGattStatusChangedTest {
    class HeldViewModel : ViewModel() {
        var cleared = false
        override fun onCleared() {
            cleared = true
        }
    }

    @Test
    fun onlyDisconnectReleasesTheLooperViewModels() {
        val held = ViewModelProvider(LooperSingleton, ViewModelProvider.NewInstanceFactory())[HeldViewModel::class.java]

        onGattStatusChanged(EnumConnectionStatus.CONNECTING)
        assertFalse(held.cleared)

        onGattStatusChanged(EnumConnectionStatus.DISCONNECTED)
        assertTrue(held.cleared)
        val fresh = ViewModelProvider(LooperSingleton, ViewModelProvider.NewInstanceFactory())[HeldViewModel::class.java]
        assertFalse(fresh === held)
    }
}
