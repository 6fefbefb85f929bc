/*
 * Drives two music service pages through their private callbacks, read by reflection, and checks
 * that they cope with empty, null or stale replies. The first case calls the posts page's tag
 * callback on a page that was never attached, so it has no view or server. The second starts a
 * music server for the service, opens the search page inside ContainerActivity, types a query and
 * pumps the main looper until results show. It then delivers a reply for older text and expects
 * the results to stay visible. The server is stopped in finally, so later cases start without it.
 */
package app.finds

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.res.ResourceIds
import app.rhapsody.ListCallback
import app.rhapsody.StringPairListCallback
import com.galsaza.model.rhapsody.Tag
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyAllPosts
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodySearch
import hosts.music.MusicServers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Rhapsody-style service's posts and search pages. */
@RunWith(RobolectricTestRunner::class)
class MusicServicePagesFindsTest {

    /**
     * Reads a private field from the page's own class with reflection; getDeclaredField sees only
     * fields declared on that exact class, and the cast to T is unchecked, so a wrong type fails
     * only where the value is used.
     */
    private fun <T> field(page: Any, name: String): T =
        @Suppress("UNCHECKED_CAST") (page.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(page) as T)

    /** A tags reply with no tags leaves the posts page as it is instead of crashing it. */
    @Test
    fun postsPageTakesAnEmptyOrMissingTagList() {
        // The fragment is created but never attached, so both calls run without a view; the case
        // passes as long as neither call throws.
        val tags = field<ListCallback<Tag>>(FragRhapsodyAllPosts(), "tagsCallback")
        tags.onSuccess(emptyList())
        tags.onSuccess(null)
    }

    /** An answer for earlier text leaves the results shown for the current text. */
    @Test
    fun searchKeepsCurrentResultsWhenAnAnswerForEarlierTextArrives() {
        // The server answers the search that the typed text triggers; the finally block stops it
        // even when an assertion fails.
        MusicServers.start("rhapsody")
        try {
            // The TAG_NEW_FRAGMENT extra tells ContainerActivity which page to host; single()
            // below fails unless exactly one search page was added.
            val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
                .putExtra("TAG_NEW_FRAGMENT", FragRhapsodySearch::class.java)
            val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
            val page = activity.supportFragmentManager.fragments.filterIsInstance<FragRhapsodySearch>().single()
            val results = page.requireView().findViewById<View>(ResourceIds.results_layout)
            page.requireView().findViewById<EditText>(ResourceIds.search_input).setText("Harbour")
            // Makes up to 300 rounds of a 10 ms sleep followed by a main-looper idle, giving the
            // reply about 3 seconds; once the results are visible, no more sleeping happens.
            repeat(300) { if (results.visibility != View.VISIBLE) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
            assertEquals(View.VISIBLE, results.visibility)
            // An empty reply tagged with "Harbo", text typed before "Harbour"; the next check
            // expects such a reply not to replace the results shown for the current text.
            field<StringPairListCallback<Any>>(page, "searchCallback").onSuccess(emptyList(), "album", "Harbo")
            assertEquals(View.VISIBLE, results.visibility)
        } finally {
            MusicServers.stop()
        }
    }
}
