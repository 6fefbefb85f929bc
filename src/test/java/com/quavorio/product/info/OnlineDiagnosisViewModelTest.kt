package com.quavorio.product.info

import com.quavorio.discover.bean.CombinedDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The product-info page's online diagnosis: the user's confirm (OnlineDiagnosisDialog.onConfirmClick)
 * posts the confirmed step that opens the product-info dialog; an offline speaker (no session)
 * takes the debug-mode request without failing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one dialog's model: not the app's start
class OnlineDiagnosisViewModelTest {

    @Test
    fun confirmPostsTheDiagnosisStep() {
        val model = OnlineDiagnosisViewModel(CombinedDevice())
        assertNull(model.navigation.value)
        model.setDebugMode2()
        assertEquals(ViewNavigator.ONLINE_DIAGNOSIS_COMFIRM, model.navigation.value)
    }
}
