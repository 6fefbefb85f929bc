package app.finds

import app.rhapsody.ListCallback
import com.galsaza.model.rhapsody.Tag
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyAllPosts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Rhapsody-style service's posts page. */
@RunWith(RobolectricTestRunner::class)
class MusicServicePagesFindsTest {

    private fun <T> field(page: Any, name: String): T =
        @Suppress("UNCHECKED_CAST") (page.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(page) as T)

    /** A tags reply with no tags leaves the posts page as it is instead of crashing it. */
    @Test
    fun postsPageTakesAnEmptyOrMissingTagList() {
        val tags = field<ListCallback<Tag>>(FragRhapsodyAllPosts(), "tagsCallback")
        tags.onSuccess(emptyList())
        tags.onSuccess(null)
    }
}
