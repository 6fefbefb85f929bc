/*
 * Checks two binding adapters against ViewStyle2 under Robolectric: setViewStyleImage turns a
 * state into the image drawable's level, and setViewStyle turns it into the view's activated flag.
 * Each test reuses one view across calls, so each assertion reads only the latest call, and null
 * is passed last to check the fallback.
 */
package com.quavorio.ota.portable

import android.view.View
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.quavorio.BindingAdapters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The portable OTA page: its state (ViewStyle2) picks the state image's level and activates the footer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the adapters alone: not the app's start
class PortableOtaViewStyleAdaptersTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun eachStateGivesItsImageLevelAndANullStateTheFirst() {
        // A bare LevelListDrawable holds no levels, so the assertions read only the level number
        // the adapter sets.
        val image = ImageView(context).apply { setImageDrawable(android.graphics.drawable.LevelListDrawable()) }
        BindingAdapters.setViewStyleImage(image, ViewStyle2.Installing)
        assertEquals(2, image.drawable.level)
        BindingAdapters.setViewStyleImage(image, ViewStyle2.Disconnected)
        assertEquals(6, image.drawable.level)
        // Null follows a nonzero level, so level 0 shows the adapter resets the level rather than
        // keeping the earlier 6.
        BindingAdapters.setViewStyleImage(image, null)
        assertEquals(0, image.drawable.level)
    }

    @Test
    fun theFooterIsActiveOutsideTheIdleState() {
        val footer = View(context)
        BindingAdapters.setViewStyle(footer, ViewStyle2.Updating)
        assertTrue(footer.isActivated)
        BindingAdapters.setViewStyle(footer, ViewStyle2.Idle)
        assertFalse(footer.isActivated)
        BindingAdapters.setViewStyle(footer, null)
        assertFalse(footer.isActivated)
    }
}
