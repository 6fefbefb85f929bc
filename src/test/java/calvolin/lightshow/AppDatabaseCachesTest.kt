/*
 * Saves replies into two singleton caches and reads them back: the Veltabex cache is keyed by URL
 * alone, while the Rhapsody cache is keyed by URL and user name.
 */
package calvolin.lightshow

import app.rhapsody.RhapsodyCacheDb
import app.veltabex.VeltabexRequestCache
import com.galsaza.model.CacheEntry
import com.galsaza.model.veltabex.VeltabexRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The music services' reply caches in the database that the app opens at start (DatabaseHelper):
 * one row per URL (per user for Rhapsody), replaced on a second save.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseCachesTest {

    @Test
    fun repliesAreStoredPerUrlAndUserAndReplacedOnSave() {
        val veltabex = VeltabexRequestCache.getInstance()
        veltabex.save(VeltabexRequestBody().apply { searchUrl = "u1"; content = byteArrayOf(1, 2) })
        // A second save under the same URL replaces the first, so loading "u1" gives [3] and not
        // [1, 2].
        veltabex.save(VeltabexRequestBody().apply { searchUrl = "u1"; content = byteArrayOf(3) })
        assertArrayEquals(byteArrayOf(3), veltabex.load("u1").content)
        // An unsaved URL still yields an object; only its content is null.
        assertNull(veltabex.load("u2").content)

        val rhapsody = RhapsodyCacheDb.getInstance()
        rhapsody.saveEntry(CacheEntry().apply { url = "u1"; username = "a"; data = byteArrayOf(1) })
        rhapsody.saveEntry(CacheEntry().apply { url = "u1"; username = "b"; data = byteArrayOf(2) })
        // Re-saving user "a" replaces only a's row; b's [2] for the same URL stays.
        rhapsody.saveEntry(CacheEntry().apply { url = "u1"; username = "a"; data = byteArrayOf(4) })
        assertArrayEquals(byteArrayOf(4), rhapsody.loadEntry("u1", "a").data)
        assertArrayEquals(byteArrayOf(2), rhapsody.loadEntry("u1", "b").data)
        // A missed lookup returns an entry object rather than null, and its url is expected empty.
        assertEquals("", rhapsody.loadEntry("u2", "a").url)
    }
}
