/*
 * Checks which more-menu manager PlayMoreManagerFactory.resolveManager returns for a track source
 * string and the album flag. It compares by identity with each manager's getInstance, so the
 * expected answer is that exact object. Each test installs a fresh application object before it
 * runs and clears it afterwards.
 */
package playmore

import com.galsaza.app.ZentaliaApplication
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The player's "more" menu: PlayMoreManagerFactory picks the music service's manager from the track's source. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the choice alone: not the app's start
class PlayMoreManagerFactoryTest {

    @Before
    fun noSpeakerSelected() {
        ZentaliaApplication.instance = ZentaliaApplication()
    }

    @After
    fun clear() {
        ZentaliaApplication.instance = null
    }

    @Test
    fun theSourcePicksTheServiceAndTheFirstMatchWins() {
        assertSame(TidalPlayMoreManager.getInstance(), PlayMoreManagerFactory.resolveManager("Tidal", false))
        // "Veltabex+Rhapsody" contains both service names yet maps to VeltabexPlayMoreManager,
        // while "Rhapsody" alone maps to TorrariaPlayMoreManager, so the first matching rule
        // decides.
        assertSame(VeltabexPlayMoreManager.getInstance(), PlayMoreManagerFactory.resolveManager("Veltabex+Rhapsody", false))
        assertSame(TorrariaPlayMoreManager.getInstance(), PlayMoreManagerFactory.resolveManager("Rhapsody", false))
        assertSame(LocalPlayMoreManager.getInstance(), PlayMoreManagerFactory.resolveManager("UPnPServer", false))
        assertSame(JalsaLinPlayMoreManager.getInstance(), PlayMoreManagerFactory.resolveManager("jalsaLin", false))
        assertSame(BelreNoPlayMoreManager.getInstance(), PlayMoreManagerFactory.resolveManager("Prime", false))
        assertSame(ElmeTecPlayMoreManager.getInstance(), PlayMoreManagerFactory.resolveManager("ElmeTec", false))
        // Matching is case-sensitive: lowercase "tidal" falls through to the default manager.
        assertSame(DefaultPlayMoreManager.getInstance(), PlayMoreManagerFactory.resolveManager("tidal", false))
    }

    @Test
    fun anAlbumGoesToTheSpeakerButNoSourceGetsTheDefault() {
        // With the album flag true, a known source still yields DevicePlayMoreManager, but an
        // empty source gets the default.
        assertSame(DevicePlayMoreManager.getInstance(), PlayMoreManagerFactory.resolveManager("Tidal", true))
        assertSame(DefaultPlayMoreManager.getInstance(), PlayMoreManagerFactory.resolveManager("", true))
    }
}
