package app.databinding

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.DaySelectAdapter
import com.galsaza.view.component.ComponentButton
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.portable.PortableConfirmDialog
import com.quavorio.radio.FrequencyDialog
import com.quavorio.radio.LoopScaleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Dialogs and list cells whose bindings the mapper builds from the layout's root tag: the binding
 * must be the one the caller casts to, and its click handlers must reach the caller.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the bindings alone, without the app's start
class DialogBindingsTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The inflated layout's root: BottomPopUpDialog puts it in a frame of its own. */
    private fun contentRoot(dialog: android.app.Dialog): ViewGroup {
        ShadowLooper.idleMainLooper()
        val frame = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return frame.getChildAt(0) as ViewGroup
    }

    @Test
    fun radioFrequencyDialogShowsTheScaleAndClosesFromItsButton() {
        val dialog = FrequencyDialog(activity, null)
        dialog.show()
        val root = contentRoot(dialog)
        assertTrue(root.children.any { it is LoopScaleView })

        root.children.first { it is ComponentButton }.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun portableConfirmButtonsReachTheListener() {
        val calls = mutableListOf<String>()
        val dialog = PortableConfirmDialog(activity, object : PortableConfirmDialog.Listener {
            override fun onClose() { calls += "close" }
            override fun onConfirm() { calls += "confirm" }
        })
        dialog.show()
        val root = contentRoot(dialog)

        root.getChildAt(1).performClick()
        root.getChildAt(0).performClick()
        assertEquals(listOf("confirm", "close"), calls)
    }

    @Test
    fun alarmRepeatDayCellsShowTheirDayNames() {
        val adapter = DaySelectAdapter(activity, listOf("Sun", "Mon"), AlarmInfo.Alarm())
        val parent = RecyclerView(activity).apply {
            layoutParams = FrameLayout.LayoutParams(1080, 200)
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) // as on screen: a list has one
        }
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
        adapter.onBindViewHolder(holder, 1)

        val binding = (holder as DaySelectAdapter.DayViewHolder).binding!!
        assertEquals("Mon", binding.messageText.text.toString())
    }
}
