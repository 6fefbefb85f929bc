package com.quavorio.webview.models

import com.google.gson.JsonParser
import com.quavorio.webview.DeviceControlHybridActivity
import hosts.speakers.bt.link.BtLink
import hosts.speakers.v5.PortableV5Speaker
import hosts.speakers.v5.V5Phone
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * On the device page that a Portable V5 card opens, the page's bass boost change reaches the
 * speaker over the app's GATT session, and the page's next read gives back what the speaker now
 * keeps.
 */
@RunWith(RobolectricTestRunner::class)
class PortableV5BassBoostPageTest {
    private val phone = V5Phone(mapOf("2201" to ("portable" to listOf("BLEControl", "RemotePowerOnOff", "BassBoost"))))

    @After
    fun tearDown() = phone.stop()

    @Test
    fun aBassBoostChangeOnThePageReachesTheSpeakerAndReadsBack() {
        val speaker = PortableV5Speaker()
        BtLink.start(speaker)
        phone.start()
        val page = phone.open("Portable V5") as DeviceControlHybridActivity

        assertEquals("""{"selectedIndex":0,"isOn":true}""", event(page, "getBassboostInfo", "{}"))
        event(page, "setBassboostInfo", """{"selectedIndex":1,"isOn":false}""")
        // off, the stronger boost (2)
        phone.waitFor("the speaker's bass boost") { speaker.feature(0x2009)?.contentEquals(byteArrayOf(0x02)) == true }
        assertEquals("""{"selectedIndex":1,"isOn":false}""", event(page, "getBassboostInfo", "{}"))
    }

    /** Sends the page's event [name] with [data]; gives the data of its reply. */
    private fun event(page: DeviceControlHybridActivity, name: String, data: String): String? {
        var reply: String? = null
        runBlocking {
            page.hybridViewModel!!.processCustomEventAsync(page, name, JsonParser.parseString(data).asJsonObject) { code, _, body ->
                reply = "$code ${body ?: ""}"
            }
        }
        phone.waitFor("the reply to $name") { reply != null }
        return reply!!.substringAfter(' ').takeIf { it.isNotEmpty() }?.let { JSONObject(it).toString() }
    }
}
