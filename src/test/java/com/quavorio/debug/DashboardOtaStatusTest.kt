package com.quavorio.debug

import android.os.Looper
import com.quavorio.task.calvolin.ota.EnumCalvoLinDfuStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The debug dashboard's OTA line: the CalvoLin dfu listener writes progress as a whole percent and
 * a status change as "Dfu [status]" with the exception text after it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one dialog's state: not the app's start
class DashboardOtaStatusTest {

    private fun lineAfter(event: (DashboardDialogViewModel) -> Unit): String? {
        val vm = DashboardDialogViewModel()
        event(vm)
        shadowOf(Looper.getMainLooper()).idle()
        return vm.otaStatus.value
    }

    @Test
    fun progressIsRoundedToAWholePercent() {
        assertEquals("Dfu trans: 46", lineAfter { it.calvoLinTaskCallback.onProgress(1, 2, 0.456f) })
        assertEquals("Dfu trans: 100", lineAfter { it.calvoLinTaskCallback.onProgress(2, 2, 0.999f) })
    }

    @Test
    fun statusLineCarriesTheExceptionWhenThereIsOne() {
        assertEquals("Dfu [DATA]", lineAfter { it.calvoLinTaskCallback.onStatusChanged(EnumCalvoLinDfuStatus.DATA, null) })
        assertEquals(
            "Dfu [IDLE]java.lang.IllegalStateException: gone",
            lineAfter { it.calvoLinTaskCallback.onStatusChanged(EnumCalvoLinDfuStatus.IDLE, IllegalStateException("gone")) }
        )
    }
}
