/*
 * Checks how DidlUtils.parseAlbumInfo turns a speaker's DIDL-Lite track metadata into the fields
 * the player pages read. A full item gives its id, entity-decoded title, artist, play URI, ids and
 * a duration in milliseconds. The other cases show what partial metadata gives: a bare-digit
 * duration, empty input, and input cut off inside the title.
 */
package app.didl

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The track that a speaker reports as playing (DIDL-Lite), as DidlUtils.parseAlbumInfo reads it for the player pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the metadata's decoding alone: not the app's start
class SpeakerTrackDidlTest {

    @Test
    fun aPlayingTrackGivesItsFieldsDurationAndPlayUri() {
        val info = DidlUtils.parseAlbumInfo(
            "<DIDL-Lite><item id=\"q7\"><song:id>42</song:id><dc:title>Song &amp; Dance</dc:title>" +
                "<upnp:artist role=\"Performer\">Ann</upnp:artist><upnp:album>Unknown</upnp:album>" +
                "<res protocolInfo=\"http-get:*:audio/mpeg:*\" duration=\"0:03:25\">http://host/a.mp3</res></item></DIDL-Lite>"
        )
        assertEquals("q7", info.headerId)
        assertEquals("Song & Dance", info.title)
        assertEquals("Ann", info.artist)
        assertEquals(" ", info.album) // "unknown" in any case shows as a blank
        // The duration 0:03:25 is 3 × 60 + 25 = 205 seconds, read as 205000 ms.
        assertEquals(205000L, info.duration)
        assertEquals("http://host/a.mp3", info.playUri)
        // The one song:id 42 fills both the numeric song_id and the string prime_id.
        assertEquals(42L, info.song_id)
        assertEquals("42", info.prime_id)
        assertEquals("0", info.ArtistId) // no singer id: "0"
    }

    @Test
    fun aDurationInDigitsIsAlreadyMillisecondsAndNoMetadataGivesAnEmptyTrack() {
        val info = DidlUtils.parseAlbumInfo(
            "<item id=\"a\"><res protocolInfo=\"x\" duration=\"205000\">u</res></item>"
        )
        // Digits without colons are taken as they stand, not multiplied again.
        assertEquals(205000L, info.duration)
        val empty = DidlUtils.parseAlbumInfo("")
        assertEquals("", empty.title)
        assertNull(empty.headerId)
    }

    @Test
    fun metadataCutOffInsideTheTitleStillGivesTheFieldsBeforeIt() {
        val info = DidlUtils.parseAlbumInfo("<DIDL-Lite><item id=\"q7\"><song:id>42</song:id><dc:title>Song &amp; Da")
        assertEquals("q7", info.headerId)
        // The unclosed title comes back empty, while the item id and song id read before it are
        // kept.
        assertEquals("", info.title)
        assertEquals(42L, info.song_id)
    }
}
