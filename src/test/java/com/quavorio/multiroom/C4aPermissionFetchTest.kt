/*
 * Checks that each listener completes its deferred only for a reply to the mapped command, matched
 * by BLE command number or by Wi-Fi command name, and then completes it with the parsed
 * C4aPermissionStatusResponse or with null.
 */
package com.quavorio.multiroom

import action.ActionResult
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.C4aPermissionStatusResponse
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The multiroom learn-more page asks the speaker whether Google Cast is on (GET_C4A_PERMISSION_STATUS)
 * over BLE (FetchDataDeviceListener) or Wi-Fi (FetchDataCallback); the reply's status decides whether
 * the "enable Google Cast" prompt shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's fetch: not the app's start
class C4aPermissionFetchTest {

    private val mapping = EnumCommandMapping.GET_C4A_PERMISSION_STATUS

    /**
     * Builds a response packet whose declared length is the JSON's character count, then appends
     * its bytes; the two agree here because the bodies are plain ASCII.
     */
    private fun reply(code: Int, json: String): ActionResult =
        ActionResult.ResponsePacketBuilder(1, code, json.length).build().apply { append(json.toByteArray()) }

    @Test
    fun bleReplyOfTheMappedCommandGivesTheStatus() {
        val deferred = CompletableDeferred<Any?>()
        val listener = FetchDataDeviceListener(mapping, CombinedDevice(), deferred)
        // A reply one command number past the mapped BLE command is ignored, so the deferred stays
        // open.
        listener.onActionResult(reply(mapping.bleCmd + 1, """{"error_code":0,"status":1}"""))
        assertFalse(deferred.isCompleted)
        listener.onActionResult(reply(mapping.bleCmd, """{"error_code":0,"status":1}"""))
        // A status of 1 in the body reads back as enabled.
        val rsp = runBlocking { deferred.await() } as C4aPermissionStatusResponse
        assertTrue(rsp.getEnable())
    }

    @Test
    fun wifiReplyIsMatchedByCommandNameAndBadTextGivesNull() {
        val on = CompletableDeferred<Any?>()
        val wifi = FetchDataCallback(mapping, CombinedDevice(), on)
        // A valid body under another command name is not taken.
        wifi.onRawCommand("otherCommand", """{"status":1}""", null, null)
        assertFalse(on.isCompleted)
        // A status of 0 reads back as not enabled.
        wifi.onRawCommand(mapping.wifiCmd, """{"error_code":0,"status":0}""", null, null)
        assertEquals(false, (runBlocking { on.await() } as C4aPermissionStatusResponse).getEnable())

        val bad = CompletableDeferred<Any?>()
        // A null body still completes the deferred, with null, so the await below returns instead
        // of hanging.
        FetchDataCallback(mapping, CombinedDevice(), bad).onRawCommand(mapping.wifiCmd, null, null, null)
        assertNull(runBlocking { bad.await() })
    }
}
