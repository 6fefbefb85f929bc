/*
 * Checks how two Wi-Fi JSON replies decode with Gson: a DJ pad frame whose payload is recognised
 * by its command name and succeeds on the exact status text, and a general config entry whose
 * value is read as an Int from several JSON shapes.
 */
package app.protocol

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.quavorio.command.one.bean.GeneralConfigResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** A Wi-Fi speaker's JSON replies: which payload a message is, and how its values read. */
class WiFiJsonMessagesTest {

    private fun json(text: String) = JsonParser.parseString(text).asJsonObject

    @Test
    fun djPadReplyIsMatchedByItsCommandAndSucceedsOnlyOnExactSuccess() {
        val frame = Gson().fromJson(
            """{"header":{},"payload":{"command":"getDJPad","status":"success","params":{"cur_set":"2","customize_set":[]}}}""",
            DjPadFrame::class.java,
        )
        assertTrue(frame.payload!!.isSuccess)
        assertEquals("2", frame.payload!!.params!!.curSet)
        assertTrue(DJPadPayload.matches(json("""{"command":"getDJPad"}""")))
        assertFalse(DJPadPayload.matches(json("""{"command":"setDJPad"}""")))
        // The status comparison is case-sensitive: "SUCCESS" is not "success", so isSuccess is
        // false.
        assertFalse(Gson().fromJson("""{"status":"SUCCESS"}""", DJPadPayload::class.java).isSuccess)
    }

    @Test
    fun generalConfigValueReadsAsAnInt() {
        fun value(v: String) = Gson().fromJson("""{"type":"Mic Sensitivity","value":$v}""", GeneralConfigResponse::class.java).getIntValue()
        assertEquals(5, value("5"))
        assertEquals(1, value("true"))
        assertEquals(7, value("\"7\""))
        // A string holding a decimal does not read as an Int and gives null, as does an object
        // value.
        assertNull(value("\"7.0\""))
        assertNull(value("""{"mic1":3}"""))
    }
}
