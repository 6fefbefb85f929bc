package com.galsaza.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HomePagesActivityBinding
import app.ids.ResourceIds
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.home.HomePagesActivity
import com.quavorio.product.list.MyProductsAdapter
import com.quavorio.product.list.MyProductsFragment
import com.quavorio.product.setting.AppSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The job of the start: from the manifest's launcher the app reaches its home screen, with the
 * device list (empty: no speaker is near) and the settings tab. On a first start the legal terms are
 * new, so the privacy page comes first and is accepted through its own buttons.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startReachesHomeWithEmptyDeviceListAndSettingsTab() {
        val home = startAcceptingTerms()
        val root = home.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val binding = DataBindingUtil.bind<HomePagesActivityBinding>(root)!!

        val products = fragment<MyProductsFragment>(home)
        assertEquals(0, binding.pager.currentItem)
        assertTrue(products.isResumed)
        val list = views(products.requireView()).filterIsInstance<RecyclerView>()
            .first { it.adapter is MyProductsAdapter }
        assertEquals(0, list.adapter!!.itemCount)

        binding.tabSettings.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(1, binding.pager.currentItem)
        assertTrue(fragment<AppSettingsFragment>(home).isResumed)
    }

    @Test
    fun termsOnceAcceptedTheNextStartOpensHomeAtOnce() {
        startAcceptingTerms()
        val again = AppStarter.launch()
        assertTrue("on screen: ${again.javaClass.name}", again is HomePagesActivity)
    }

    /** The start from the launcher; new legal terms are accepted on the privacy page. */
    private fun startAcceptingTerms(): HomePagesActivity {
        var activity = AppStarter.launch()
        if (activity is ContainerActivity) {
            click(activity, ResourceIds.acceptButton)
            click(activity, ResourceIds.action_button)
            activity = AppStarter.follow(activity)
        }
        assertTrue("on screen: ${activity.javaClass.name}", activity is HomePagesActivity)
        return activity as HomePagesActivity
    }

    /** Clicks the view of the given id on the current page, then lets the page go on. */
    private fun click(activity: Activity, id: Int) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val button = activity.findViewById<View>(id)
        assertNotNull("no view ${activity.resources.getResourceEntryName(id)} on the privacy page", button)
        button.performClick()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    }

    private inline fun <reified T> fragment(activity: FragmentActivity): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().single()

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
