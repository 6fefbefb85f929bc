package hosts.speakers

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.galsaza.app.AppStarter
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.ProductSettingAdapter
import com.quavorio.product.setting.ProductSettingItem
import hosts.speakers.bt.link.BtLink
import hosts.speakers.v5.BandBoxSpeaker
import hosts.speakers.v5.V5Speakers
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A band box Trio (start name bandbox-trio) found from the start with the stand-in cloud: its card
 * opens its page, whose guitar preset page lists the box's presets with their effect slots, whose
 * settings list the Trio's backward screen, which a tap switches on at the box, and whose custom
 * and mic channel EQs are set at the box and read back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BandBoxFromStartTest {
    companion object {
        /** The stand-in cloud starts with the Application, which points the app's hosts at it. */
        @JvmStatic
        @BeforeClass
        fun cloud() {
            System.setProperty("start.servers", "cloud")
        }
    }

    @Test
    fun theTriosPresetsAndBackwardScreenFromItsCard() {
        check(V5Speakers.start("bandbox-trio"))
        val box = BtLink.started().single() as BandBoxSpeaker
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        val page = AppStarter.tapCard(home, "Band Trio")

        assertEquals("0", PageEvents.send(page, "enterBandBoxModelFunction", """{"functionId":1,"id":0}""").first)
        val presets = AppStarter.follow(page)
        PageEvents.waitFor("the box's presets on the page") { "Stadium Crunch" in AppStarter.visibleTexts(presets.window.decorView) }
        presets.finish()

        assertEquals("0", PageEvents.send(page, "enterProductSettings").first)
        val settings = AppStarter.follow(page)
        row(settings, EnumListItem.GS_BACKWARD_SCREEN).performClick()
        // the backward screen on: bit 7 set
        PageEvents.waitFor("the backward screen on at the box") { (box.feature(0x3802)?.firstOrNull()?.toInt() ?: 0) and 0x80 != 0 }
        settings.finish()

        // 125: the custom EQ and a mic channel's EQ set from the page are kept by the box and read back from it
        PageEvents.send(page, "getBandBoxModelInfo")
        PageEvents.send(page, "getBandBoxEQ", """{"channelId":2}""")
        assertEquals("0", PageEvents.send(page, "setBandBoxEQ", """{"channelId":2,"eqId":"CUSTOM_EQ","gain":[2,-1,3]}""").first)
        assertEquals("CUSTOM_EQ" to listOf(2.0, -1.0, 3.0), eq(page, 2))
        assertEquals("0", PageEvents.send(page, "setBandBoxEQ", """{"channelId":3,"gain":[4,0,-3]}""").first)
        assertEquals("CUSTOM_EQ" to listOf(4.0, 0.0, -3.0), eq(page, 3))
        assertEquals("-1", PageEvents.send(page, "setBandBoxEQ", """{"channelId":9,"gain":[1,1,1]}""").first)
    }

    /** The page's EQ of channel [channel], read from the box: the current EQ and its gains. */
    private fun eq(page: Activity, channel: Int): Pair<String, List<Double>> {
        val eq = JsonParser.parseString(PageEvents.send(page, "getBandBoxEQ", """{"channelId":$channel}""").second).asJsonObject
        return eq["currentEQId"].asString to eq["eqList"].asJsonArray.single().asJsonObject["gain"].asJsonArray.map { it.asDouble }
    }

    /** The settings list's row of [item], laid out, its clickable view. */
    private fun row(settings: Activity, item: EnumListItem): View {
        val list = views(settings.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is ProductSettingAdapter }
        val position = (list.adapter as ProductSettingAdapter).getCurrentList().indexOfFirst { (it as? ProductSettingItem)?.itemType == item }
        check(position >= 0) { "no row $item" }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        return views(row).firstOrNull { it.hasOnClickListeners() } ?: row
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
