/*
 * Drives ConfigurationFetchHelper.handle2 with a page request built from filePath and mimeType,
 * and records each reply as a code, a message and data. handle2 is given the same buildPath that
 * the stored-copy test uses to write its key, so the write and the lookup use the same key.
 */
package com.quavorio.webview.models.protocol

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.google.gson.JsonObject
import com.ralteto.one.configuration.impl.AppConfigUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The page's "getAppConfigure" event: the stored copy of the file is answered at once as
 * {mimeType, payload}; an unknown mimeType is answered "-1" with no download.
 * The scope is cancelled, so no download runs.
 */
@RunWith(RobolectricTestRunner::class)
class AppConfigureFetchTest {

    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val noDownload = CoroutineScope(Job().apply { cancel() })
    private val replies = mutableListOf<Triple<String, String?, Any?>>()

    private fun ask(filePath: String, mimeType: String) = ConfigurationFetchHelper.handle2(
        ctx, noDownload,
        JsonObject().apply { addProperty("filePath", filePath); addProperty("mimeType", mimeType) },
        { code, msg, data -> replies += Triple(code, msg, data) },
        FileInfo2::class.java, ConfigurationFetchHelper::buildPath, "app/"
    )

    @Test
    fun storedJsonCopyIsAnsweredAtOnce() {
        val key = ConfigurationFetchHelper.buildPath(FileInfo2("test/features.json", "json"))
        // putConfigString is an extension on Context declared inside AppConfigUtils, so with()
        // brings it into scope; the surrounding spaces in the JSON text do not stop the payload
        // from parsing.
        with(AppConfigUtils) { ctx.putConfigString(key, """ {"eq":[1,2]} """) }
        ask("test/features.json", "json")
        // Exactly one reply arrives: the stored copy is answered synchronously, and nothing more
        // comes from the cancelled scope.
        assertEquals(1, replies.size)
        assertEquals("0", replies[0].first)
        val answer = replies[0].third as JSONObject
        assertEquals("json", answer.getString("mimeType"))
        assertEquals(2, answer.getJSONObject("payload").getJSONArray("eq").length())
    }

    @Test
    fun unknownMimeTypeIsAnsweredWithFailure() {
        ask("test/features.json", "xml")
        // The failure has a null message and null data, and it is the only reply.
        assertEquals(listOf(Triple<String, String?, Any?>("-1", null, null)), replies)
    }
}
