/*
 * Checks how buildPlayMusicList turns a page header, the tapped item and the item after it into
 * the play list that is sent to the speaker. Before each test the manager is initialised and the
 * sign-in reply is stored in its preferences under tidal_user_info, which supplies the account's
 * user id 42 and token "tok". The tests give tracks type 5 and the header's album type 2, then
 * read the list's items, index, header and account.
 */
package com.zentalia.lpmstidal

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.zentalia.lpmstidal.bean.TidalHeader
import com.zentalia.lpmstidal.bean.TidalPlayItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The play list that a TIDAL page hands to the speaker when a track is tapped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the TIDAL manager alone: not the app's start
class TidalManagerTest {

    private lateinit var prefs: android.content.SharedPreferences

    @Before
    fun signedIn() {
        val context: Context = RuntimeEnvironment.getApplication()
        TidalManager.getInstance().init(context, null)
        // what the speaker's sign-in reply left in the TIDAL store
        prefs = TidalManager.getInstance().preferences
        // commit writes synchronously, so the stored user is in place before any test body runs.
        prefs.edit().putString(
            "tidal_user_info",
            """{"access_token":"tok","refresh_token":"ref","expires_in":3600,"user":{"userId":42,"username":"ann"}}"""
        ).commit()
    }

    private fun item(type: Int, position: Int, url: String) = TidalPlayItem().apply {
        itemType = type; this.position = position; trackUrl = url
    }

    private fun header() = TidalHeader().apply {
        headTitle = "Album"; fatherPlayItem = item(2, 0, "albums/7")
    }

    @Test
    fun aTappedTrackGoesWithItsAlbumTheSignedInAccountAndTheStoredQuality() {
        // The key is the user id 42 followed by tidal_local_quality, so the quality belongs to the
        // signed-in user; the stored Int 1 comes back as the header's string "1".
        prefs.edit().putInt("42tidal_local_quality", 1).commit()
        val root = item(5, 4, "tracks/11")
        val next = item(5, 5, "tracks/12")

        val list = TidalManager.getInstance().buildPlayMusicList(header(), root, next)

        val sent = list.header as TidalHeader
        assertEquals(listOf("albums/7"), list.list.map { it.trackUrl })
        // index is the tapped item's position (4), not its place in the list, which holds only the
        // album.
        assertEquals(4, list.index)
        assertEquals("tracks/11", sent.searchUrl)
        assertEquals(listOf(root, next), sent.fastPlayItems)
        assertEquals("1", sent.quality)
        assertEquals("Tidal", list.account.source)
        assertEquals("42", list.account.userId)
        assertEquals("tok", list.account.token)
    }

    @Test
    fun onlyATrackFollowsTheRootAndAnUnsetQualityFallsToLosslessWithoutHiRes() {
        // The following item has type 1, so only the root goes into fastPlayItems; with no stored
        // quality the header gets "2".
        val list = TidalManager.getInstance().buildPlayMusicList(header(), item(5, 0, "tracks/1"), item(1, 1, "playlists/2"))

        val sent = list.header as TidalHeader
        assertEquals(1, sent.fastPlayItems.size)
        assertEquals("2", sent.quality)
    }

    @Test
    fun aHeaderWithoutItsAlbumGivesAnEmptyList() {
        // A bare TidalHeader has no fatherPlayItem, and the result then has neither a header nor
        // items.
        val list = TidalManager.getInstance().buildPlayMusicList(TidalHeader(), item(5, 0, "tracks/1"), null)

        assertNull(list.header)
        assertNull(list.list)
    }
}
