/*
 * Feeds a ViewPager2 from a list of ready fragments, returning the instance stored in each tab
 * instead of creating a new one.
 */
package com.quavorio.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.util.ArrayList

class HomePagerAdapter(
    fa: FragmentActivity,
    private val tabs: ArrayList<HomeTabInfo>
) : FragmentStateAdapter(fa) {

    private val activity = fa

    override fun getItemCount(): Int = tabs.size

    /**
     * Only positions 0 and 1 are mapped; with a third tab, position 2 throws even though
     * getItemCount counts it.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> tabs[0].fragment
            1 -> tabs[1].fragment
            else -> throw IllegalStateException("Unexpected position $position")
        }
    }
}
