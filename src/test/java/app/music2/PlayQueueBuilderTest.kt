/*
 * Tests PlayQueueBuilder, which turns an LPPlayMusicList into JSON that parses as LPPlayMediaData.
 * musicList makes tracks with ids t0 to t(size-1) and a chosen index. build runs the builder and
 * parses its output. ids reads the track ids out of one playData entry, which is itself a
 * JSON-encoded music list. The cases cover a short list split at the chosen track, a long list cut
 * to a hundred tracks, a list sent by its search URL alone, and refusals.
 */
package app.music2

import app.locale2.JsonUtils
import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMediaData
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The play queue that a music service's list becomes before it goes to the speaker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the builder alone: not the app's start
class PlayQueueBuilderTest {

    private fun musicList(size: Int, index: Int, searchUrl: String? = null, title: String = "Mix", type: String = "TRACK") =
        LPPlayMusicList().apply {
            header = LPPlayHeader().apply {
                headTitle = title; mediaType = type; mediaSource = "Tidal"; this.searchUrl = searchUrl
            }
            // Track ids are "t" plus their position, so the assertions can read the queue order
            // straight from them.
            setList((0 until size).map { i -> LPPlayItem().apply { trackId = "t$i" } })
            this.index = index
        }

    private fun build(list: LPPlayMusicList): LPPlayMediaData =
        JsonUtils.fromJson(PlayQueueBuilder.getInstance().buildQueueJson(list), LPPlayMediaData::class.java)

    /**
     * Each playData entry is a JSON string of its own, so it is parsed a second time to get its
     * tracks.
     */
    private fun ids(playData: String) =
        JsonUtils.fromJson(playData, LPPlayMusicList::class.java).list.map { it.trackId }

    @Test
    fun startsAtTheChosenTrackPlaysTwoAndAppendsTheRest() {
        // With five tracks and index 3, the first entry holds t3 and t4. The second holds t0 to
        // t2, which are appended after them. appendCount is 1 for that one appended entry.
        val data = build(musicList(size = 5, index = 3))

        assertEquals(listOf("t3", "t4"), ids(data.playData[0]))
        assertEquals(listOf("t0", "t1", "t2"), ids(data.playData[1]))
        assertEquals(1, data.appendCount)
        assertEquals(3, data.playIndex)
        assertEquals("Mix", data.queueName)
        assertEquals("Tidal", data.mediaSource)
    }

    @Test
    fun aLongListIsCutToAHundredTracksFromTheChosenOneWrappingToTheStart() {
        // With 150 tracks and index 120, t120 to t149 take positions 0 to 29, and t0 follows at
        // 30. The hundred-track cut then ends at t69, since 30 + 70 = 100.
        val data = build(musicList(size = 150, index = 120))
        // The two entries are joined because the cut spans both of them.
        val queued = ids(data.playData[0]) + ids(data.playData[1])

        assertEquals(100, queued.size)
        assertEquals(listOf("t120", "t121"), queued.take(2))
        assertEquals(listOf("t149", "t0"), queued.subList(29, 31))
        assertEquals("t69", queued.last())
    }

    @Test
    fun aListWithASearchUrlGoesAsItsHeaderAlone() {
        // When searchUrl is set, the builder sends a single entry: the header with a null track
        // list and no appended entries.
        val data = build(musicList(size = 3, index = 0, searchUrl = "https://example.invalid/album/1"))

        assertEquals(1, data.playData.size)
        assertEquals(0, data.appendCount)
        val sent = JsonUtils.fromJson(data.playData[0], LPPlayMusicList::class.java)
        assertNull(sent.list)
        assertEquals("https://example.invalid/album/1", sent.header.searchUrl)
    }

    @Test
    fun aHeaderWithoutTitleOrTypeIsRefusedWithItsReason() {
        val builder = PlayQueueBuilder.getInstance()
        // A refusal returns the reason text in place of JSON. A mediaType of "NONE" counts as
        // empty, and a null list yields an empty result.
        assertEquals("headTitle can't empty", builder.buildQueueJson(musicList(2, 0, title = "")))
        assertEquals("mediaType can't empty", builder.buildQueueJson(musicList(2, 0, type = "NONE")))
        assertEquals("", builder.buildQueueJson(null))
    }
}
