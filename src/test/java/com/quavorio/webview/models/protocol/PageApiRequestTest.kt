package com.quavorio.webview.models.protocol

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * A page's HTTP request (the JSON of its API call) becomes the request that ApiClient sends:
 * method, body encoding, headers, and a JSON object or array body. A malformed call gives null.
 */
class PageApiRequestTest {

    private fun parse(json: String) = ApiRequest.parse(JsonParser.parseString(json).asJsonObject)

    @Test
    fun objectBodyCallIsReadWithItsMethodEncodingAndHeaders() {
        val request = parse(
            """{"url":"https://example.invalid/v1/rooms","method":"POST","bodyEncode":"json",
               "header":{"X-Trace":"7"},"body":{"name":"Kitchen","level":3}}"""
        )!!
        assertEquals(EnumMethod.POST, request.enumMethod)
        assertEquals(EnumBodyEncode.JSON, request.enumBodyEncode)
        assertEquals(mapOf("X-Trace" to "7"), request.header)
        assertEquals("Kitchen", (request.createBody() as ApiBody.JsonBody).value.get("name").asString)
    }

    @Test
    fun arrayBodyStaysAnArrayAndNoBodyGivesNone() {
        val body = parse("""{"url":"u","method":"PUT","body":[1,2]}""")!!.createBody()
        assertEquals(2, (body as ApiBody.JsonArrayBody).value.size())
        assertNull(parse("""{"url":"u","method":"GET"}""")!!.createBody())
    }

    @Test
    fun malformedCallsGiveNull() {
        assertNull(parse("""{"url":"u","method":"POST","body":"text"}"""))
        // type must be a JSON number, header values plain values
        assertNull(parse("""{"url":"u","type":"1"}"""))
        assertNull(parse("""{"url":"u","header":{"a":{"b":1}}}"""))
    }
}
