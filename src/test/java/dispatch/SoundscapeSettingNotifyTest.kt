/*
 * Passes a notifySoundscapeSetting message through parseMessage and checks that its properties
 * come out as a NotifySoundscapeV2Setting.
 */
package dispatch

import com.quavorio.command.one.bean.NotifySoundscapeV2Setting
import notify.SoundscapeSettingEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A speaker's soundscape-setting push is read into the setting that the listeners take. */
@RunWith(RobolectricTestRunner::class)
class SoundscapeSettingNotifyTest {
    @Test
    fun soundscapeSettingPushCarriesTheSetting() {
        // The string "Enabled" for mix_with_music is read as isMixWithMusic true, and
        // percent_of_volume 40 is read as the Int 40.
        val json = """{"header":{},"payload":{"event":"notifySoundscapeSetting",
            "properties":{"mix_with_music":"Enabled","percent_of_volume":40}}}"""
        val notify = parseMessage(json) as SoundscapeSettingEvent.Notify
        val setting: NotifySoundscapeV2Setting = notify.payload!!.data!!
        assertTrue(setting.isMixWithMusic)
        assertEquals(40, setting.percentOfVolume)
    }
}
