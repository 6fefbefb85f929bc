package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import app.ids.ResourceIds
import app.ids.ResourceIds2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The text fields of bindings that the app's mapper (com.quavorio.bar.app.DataBinderMapperImpl)
 * builds for their layouts: each title and footer field holds the view of its own id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // single layouts: not the app's start
class BindingSlotsCTest {

    // The input layouts' Material style asks for an AppCompat theme, as the app's own theme is.
    private val inflater get() = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light))

    @Test
    fun signInTitleAndFooterHoldTheirViews() {
        val root = inflater.inflate(ResourceIds2.signInOrSignUpFragmentLayout, null)
        val binding = SignInOrSignUpFragmentBindingImpl(null, root)
        assertEquals(ResourceIds.sign_in_title_text, binding.titleText.id)
        assertEquals(ResourceIds.sign_in_message_text, binding.footerText.id)
    }

    @Test
    fun tidalConnectTitleAndFooterHoldTheirViews() {
        val root = inflater.inflate(ResourceIds2.tidal_connect, null)
        val binding = TidalConnectBindingImpl(null, root)
        assertEquals(ResourceIds.tidal_title_text, binding.titleText.id)
        assertEquals(ResourceIds.tidal_step_text, binding.messageText.id)
        assertEquals(ResourceIds.tidal_hint_text, binding.footerText.id)
    }
}
