package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.quavorio.customer.service.NumberSelectionListener
import com.quavorio.customer.service.PhoneNumberAdapter
import com.quavorio.customer.service.PhoneNumberDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The customer-service page's phone-number row (layout item_phone_number, bound by
 * CustomerServiceBinding4): the adapter's number shows in the row's text view, and a tap on it
 * hands that number to the dialog's listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's rows: not the app's start
class PhoneNumberItemBindingTest {

    @Test
    fun rowShowsItsNumberAndATapSelectsIt() {
        val context = RuntimeEnvironment.getApplication()
        val selected = mutableListOf<String>()
        val dialog = PhoneNumberDialog(context, listOf("+1 555 0100", "+1 555 0199"), object : NumberSelectionListener {
            override fun onNumberSelected(number: String) {
                selected += number
            }

            override fun onCancel() {}
        })
        // What the app's mapper builds for this layout: the views are found by their binding tags.
        val root = LayoutInflater.from(context).inflate(app.R.layout.item_phone_number, null)
        val binding = CustomerServiceBinding4(null, root)
        val text: TextView = binding.textView
        assertSame((root as ViewGroup).getChildAt(0), text)

        PhoneNumberAdapter(dialog.numbers, dialog).bindItem(binding, 1)
        binding.executePendingBindings()
        assertEquals("+1 555 0199", text.text.toString())

        text.performClick()
        assertEquals(listOf("+1 555 0199"), selected)

        // A position past the list binds nothing: the row keeps its number.
        PhoneNumberAdapter(dialog.numbers, dialog).bindItem(binding, 2)
        binding.executePendingBindings()
        assertEquals("+1 555 0199", text.text.toString())
    }
}
