package hosts.speakers

import android.app.Activity
import com.google.gson.JsonParser
import com.quavorio.webview.WebViewBridge
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A device page's events as its web page hands them over: through the page's bridge entry
 * (WebViewBridge.dispatchEvent, which the JS bridge calls for a `customEvent`), each answer awaited.
 */
object PageEvents {
    /** The page's answer to [name] with [params]: its code and data (null data as ""). */
    fun send(page: Activity, name: String, params: String = "{}", seconds: Int = 20): Pair<String, String> {
        var answer: Pair<String, String>? = null
        (page as WebViewBridge).dispatchEvent(name, JsonParser.parseString(params).asJsonObject) { code, _, data ->
            answer = code to (data?.toString() ?: "")
        }
        waitFor("the answer to $name", seconds) { answer != null }
        return answer!!
    }

    /** Lets the app's main looper run (in real time, as the Bluetooth links do) until [condition] holds. */
    fun waitFor(what: String, seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
