package com.quavorio.webview.models.protocol

import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A V5 page's fusionData request: one that is not in the v5 format, or has no body, is failed at
 * once, before any device is looked up.
 */
@RunWith(RobolectricTestRunner::class)
class HybridV5HelperTest {

    @Test
    fun aRequestThatIsNotV5OrHasNoBodyIsFailed() {
        val helper = HybridV5Helper("uuid-1", CoroutineScope(Job())) { null }
        val codes = mutableListOf<String>()
        val callback: (String, String?, Any?) -> Unit = { code, _, _ -> codes += code }

        helper.handleRequestFusionData(
            JsonParser.parseString("""{"protocol_version":"v3","payload":{"cmd_id":"0x01","features":["0x0010"]}}""").asJsonObject,
            callback
        )
        helper.handleRequestFusionData(null, callback)

        assertEquals(listOf("-1", "-1"), codes)
    }
}
