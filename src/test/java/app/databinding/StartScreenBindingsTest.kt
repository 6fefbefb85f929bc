package app.databinding

import android.view.LayoutInflater
import android.view.View
import com.quavorio.bar.app.DataBinderMapperImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The start's screens inflate their layouts through the data-binding runtime and the app's mapper:
 * each layout id must reach the mapper case whose tag its root carries, and the case builds the
 * screen's binding over the inflated views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the bindings alone, without the app's start
class StartScreenBindingsTest {

    private val inflater: LayoutInflater
        get() = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun startScreensInflateThroughTheMapper() {
        val home = HomePagesActivityBinding.inflate(inflater)
        assertTrue(home is HomePagesBinding)
        assertNotNull(home.pager)
        assertNotNull(home.tabHome)

        val products = MyProductsFragmentBinding2.inflate(inflater)
        assertTrue(products is MyProductsFragmentBinding3)
        assertNotNull(products.includeBinding1.mList)
        assertNotNull(products.includeBinding1.miniPlayersBinding.layoutMiniPlayer)

        val settings = AppSettingsBinding.inflate(inflater, null, false)
        assertTrue(settings is AppSettingsBindingImpl)
    }

    @Test
    fun mapperMatchesTagsAndRejectsAnotherLayoutsView() {
        val mapper = DataBinderMapperImpl()
        assertEquals(res.R.layout.activity_home_pages, mapper.getLayoutId("layout/activity_home_pages_0"))
        assertEquals(0, mapper.getLayoutId("layout/no_such_layout_0"))

        val foreign = View(RuntimeEnvironment.getApplication()).apply { tag = "layout/fragment_my_products_0" }
        val error = runCatching { mapper.getDataBinder(null, foreign, res.R.layout.activity_home_pages) }.exceptionOrNull()
        assertTrue(error is IllegalArgumentException)
    }
}
