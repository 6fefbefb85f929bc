/*
 * Checks CustomEQRepository's seeking window against the main Looper's simulated clock, and checks
 * how it refuses a set-EQ request it cannot parse.
 */
package com.quavorio.webview.repository

import android.os.Looper
import com.quavorio.discover.bean.CalvoLinDevice
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the repository alone: not the app's start
class CustomEQRepositoryTest {

    @Test
    fun editWindowLastsOneSecondAfterTheLastWrite() = runBlocking {
        val repo = CustomEQRepository()
        assertFalse(repo.isSeeking())
        repo.setSeekingState()
        // idleFor moves the paused main Looper's clock forward, so the window's delayed reset runs
        // on simulated time, not on real sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        repo.setSeekingState()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The second write restarted the window, so the page's EQ push is still held back.
        assertTrue(repo.isSeeking())
        // Timeline: the writes happen at 0 and 600 ms; at 1200 ms, 600 ms after the last write,
        // the window is still open; at 1700 ms, 1100 ms after it, the one-second window has
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(repo.isSeeking())
    }

    @Test
    fun unparsableSetEqIsRefusedWithoutTouchingTheSpeaker() = runBlocking {
        val repo = CustomEQRepository()
        var reply: Pair<String?, String?>? = null
        // A null EQ argument cannot be parsed, so the callback gets "-1" with the parse-failure
        // message, and the seeking window stays closed.
        repo.setEQ(RuntimeEnvironment.getApplication(), CalvoLinDevice(), "test", null) { code, msg -> reply = code to msg }
        assertEquals("-1" to "fail to parse set eq bean", reply)
        assertFalse(repo.isSeeking())
    }
}
