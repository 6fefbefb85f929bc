package com.quavorio.multichannel

import app.config.CombinationItem
import com.google.gson.Gson
import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The multichannel rename page: for a group whose speaker has no party-share stereo, the new name
 * is sent to the group's owner (a stand-in Wi-Fi speaker; in a 4.0 group the page's own speaker)
 * as its device name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's model: not the app's start
class MultichannelRenameTest {

    @Test
    fun theNewNameReachesTheGroupsOwner() {
        StandInWsSpeaker().use { speakers ->
            val owner = speakers.connect("uuid-group-owner")
            val model = MultichannelViewModel().apply {
                currentDevice = owner
                combinationItem = Gson().fromJson(
                    """{"combination_id":"4.0_a_b","combination_type":"4.0","model_list":[{"model_name":["A"],"pid":["aaaa"],"channel_output":["front_left"]}]}""",
                    CombinationItem::class.java,
                )
            }

            model.renameGroup("Den")

            assertEquals("Den", speakers.next("setDeviceName")!!["params"].asJsonObject["device_name"].asString)
        }
    }
}
