/*
 * Checks VeltabexApi.parseUserInfo on three replies: a user object gives a signed-in item with msg
 * "Auto_Define" and the token read from the reply's root, an "action timeout" msg gives "not
 * login" without reading the user or token, and text that is not JSON gives null.
 */
package app.veltabex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sign-in reply of the Qobuz-style service (VeltabexApi.parseUserInfo), as the log-in job reads it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the reply's decoding alone: not the app's start
class VeltabexSignInReplyTest {

    @Test
    fun aUserObjectSignsInAndTheTokenComesFromTheRoot() {
        val item = VeltabexApi.parseUserInfo(
            """{"user":{"id":"7","email":"ann@example.org","username":"ann"},"user_auth_token":"tok"}"""
        )!!
        assertEquals("Auto_Define", item.msg)
        assertEquals("7", item.id)
        assertEquals("ann", item.username)
        assertEquals("tok", item.auth_token)
    }

    @Test
    fun aTimeoutCountsAsNotSignedInAndStopsBeforeTheUser() {
        // The user and token are present in the reply yet stay null, because the timeout message
        // is handled first.
        val item = VeltabexApi.parseUserInfo("""{"msg":"action timeout","user":{"id":"7"},"user_auth_token":"tok"}""")!!
        assertEquals("not login", item.msg)
        assertNull(item.id)
        assertNull(item.auth_token)
    }

    @Test
    fun anUnreadableReplyGivesNothing() {
        assertNull(VeltabexApi.parseUserInfo("not json"))
    }
}
