package hosts.music

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File

/**
 * Stand-in music services' catalogue: the music that they serve and their known users, read from
 * catalogue.json beside this file. Each service's stand-in turns it into its own API's answers.
 */
class Catalogue {
    class User(val name: String = "", val password: String = "", val email: String = "")
    class Named(val id: String = "", val name: String = "")
    class Artist(val id: String = "", val name: String = "", val genre: String = "", val bio: String = "")
    class Album(val id: String = "", val title: String = "", val artist: String = "", val year: Int = 0, val genre: String = "")
    class Track(val id: String = "", val title: String = "", val album: String = "", val artist: String = "", val duration: Int = 0)
    class Playlist(
        val id: String = "", val title: String = "", val description: String = "",
        val tracks: List<String> = emptyList(), val mood: String = "", val genre: String = ""
    )
    class Station(val id: String = "", val title: String = "", val genre: String = "", val city: String = "", val description: String = "")
    class CalmCategory(val id: Int = 0, val name: String = "", val description: String = "")
    class CalmGroup(val id: Int = 0, val name: String = "", val categories: List<CalmCategory> = emptyList())
    class CalmChannel(val id: Int = 0, val category: Int = 0, val title: String = "", val description: String = "", val free: Boolean = false)
    class CalmVideo(val id: Int = 0, val title: String = "")
    class Calm(
        val groups: List<CalmGroup> = emptyList(), val channels: List<CalmChannel> = emptyList(),
        val videos: List<CalmVideo> = emptyList(), val recent: Map<String, List<Int>> = emptyMap()
    )

    val users: List<User> = emptyList()
    val genres: List<Named> = emptyList()
    val moods: List<Named> = emptyList()
    val artists: List<Artist> = emptyList()
    val albums: List<Album> = emptyList()
    val tracks: List<Track> = emptyList()
    val playlists: List<Playlist> = emptyList()
    val stations: List<Station> = emptyList()
    val shows: List<Station> = emptyList()
    val calm: Calm = Calm()

    /** The user of this name and password, or null: a wrong password signs in nobody. */
    fun user(name: String?, password: String?): User? = users.firstOrNull { it.name == name && it.password == password }

    fun artist(id: String?) = artists.firstOrNull { it.id == id }
    fun album(id: String?) = albums.firstOrNull { it.id == id }
    fun track(id: String?) = tracks.firstOrNull { it.id == id }
    fun playlist(id: String?) = playlists.firstOrNull { it.id == id }
    fun station(id: String?) = (stations + shows).firstOrNull { it.id == id }
    fun tracksOf(album: Album) = tracks.filter { it.album == album.id }
    fun albumsOf(artist: Artist) = albums.filter { it.artist == artist.id }

    companion object {
        val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

        /** Read once, from the project's folder (the working folder of the tests and the start command). */
        val shared: Catalogue by lazy {
            val base = System.getProperty("basedir") ?: "."
            File(base, "stubs/hosts/hosts/music/catalogue.json").reader().use { Gson().fromJson(it, Catalogue::class.java) }
        }

        /** True when [text] holds [query], ignoring case; an empty query matches nothing. */
        fun matches(text: String?, query: String?): Boolean =
            !query.isNullOrBlank() && text != null && text.contains(query.trim(), ignoreCase = true)
    }
}
