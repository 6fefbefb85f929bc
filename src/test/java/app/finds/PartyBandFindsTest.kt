package app.finds

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import com.quavorio.partyband.guitarpreset.GuitarPresetActivity
import com.quavorio.partyband.guitarpreset.OperationDialog
import com.quavorio.partyband.guitarpreset.PresetPageType
import com.quavorio.partyband.guitarpreset.SaveToOnDeviceDialog
import com.quavorio.partyband.tuner.TunerView
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerMode
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerResult
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerString
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** The band box's pages: its guitar preset page's dialogs and its tuner's view. */
@RunWith(RobolectricTestRunner::class)
class PartyBandFindsTest {

    private fun presetPage() = Robolectric.buildActivity(
        GuitarPresetActivity::class.java,
        Intent().putExtra("uuid", "band").putExtra("chNum", V5ChannelNumber.CH1).putExtra("pageType", PresetPageType.Guitar)
    ).setup()

    /** The preset page's operation dialog comes back after a rotation. */
    @Test
    fun operationDialogIsRecreatedAfterRotation() {
        val page = presetPage()
        OperationDialog(page.get()).show(page.get().supportFragmentManager, "operation")
        shadowOf(Looper.getMainLooper()).idle()
        page.recreate()
        val dialog = page.get().supportFragmentManager.findFragmentByTag("operation") as OperationDialog
        assertTrue(dialog.requireDialog().isShowing)
        page.destroy()
    }

    /** The preset page's save-to-device dialog comes back after a rotation. */
    @Test
    fun saveToOnDeviceDialogIsRecreatedAfterRotation() {
        val page = presetPage()
        SaveToOnDeviceDialog(page.get()).show(page.get().supportFragmentManager, "save")
        shadowOf(Looper.getMainLooper()).idle()
        page.recreate()
        val dialog = page.get().supportFragmentManager.findFragmentByTag("save") as SaveToOnDeviceDialog
        assertTrue(dialog.requireDialog().isShowing)
        page.destroy()
    }

    /** A tuner view attached again plays its in-tune sound when a streak of perfect results completes. */
    @Test
    fun tunerViewAttachedAgainPlaysItsPerfectSound() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tuner = TunerView(page)
        page.setContentView(tuner)
        shadowOf(Looper.getMainLooper()).idle()
        (tuner.parent as ViewGroup).removeView(tuner)
        page.setContentView(tuner)
        // A released player refuses its calls, as on a device.
        players.forEach { it.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE }
        repeat(10) {
            tuner.addPoint(V5TunerResult(110f, V5TunerMode.Mode.String2, 0f, true), V5TunerString.TString.GuitarStandard)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // the in-tune tone is played by the player made at the second attach
        assertTrue(players.last().state in listOf(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED))
    }
}
