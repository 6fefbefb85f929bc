package app.jalsalin

import com.galsaza.model.newiheartradio.NIHeartRadioRequestItem
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The jalsaLin reply cache in the database that the app opens at start: one row per URL and user,
 * replaced on a second save.
 */
@RunWith(RobolectricTestRunner::class)
class JalsaLinDbTest {

    private fun item(url: String, user: String, bytes: ByteArray) =
        NIHeartRadioRequestItem().apply { searchUrl = url; userName = user; content = bytes }

    @Test
    fun repliesAreStoredPerUrlAndUserAndReplacedOnSave() {
        val db = JalsaLinDb.getInstance()
        db.save(item("u1", "a", byteArrayOf(1)))
        db.save(item("u1", "b", byteArrayOf(2)))
        db.save(item("u1", "a", byteArrayOf(4)))

        assertArrayEquals(byteArrayOf(4), db.load("u1", "a").content)
        assertArrayEquals(byteArrayOf(2), db.load("u1", "b").content)
        val missing = db.load("u2", "a")
        assertNull(missing.content)
        assertEquals("", missing.searchUrl)
    }
}
