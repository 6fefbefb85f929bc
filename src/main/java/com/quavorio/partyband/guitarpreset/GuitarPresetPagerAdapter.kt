package com.quavorio.partyband.guitarpreset

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.click.createDiffer
internal class GuitarPresetPagerAdapter(
    private val activity: GuitarPresetActivity,
    private val viewPager: ViewPager2
) : FragmentStateAdapter(activity) {

    // A page is the same, item and content, while its presetId is: its fragment reads that preset
    // from the view model itself. So a rebuilt list (a rename, a new preset) adds or removes pages
    // and rebinds none that is shown.
    private val differ: AsyncListDiffer<UiPresetSimpleItem> = createDiffer({ old, new -> old.presetId == new.presetId }, { old, new -> old.presetId == new.presetId })

    init {
        activity.viewModel.presetListLive.observe(activity) {
            differ.submitList(it)
        }
    }

    /**
     * presetId is the stable page id. containsItem and getItemId must agree, and ids must be
     * unique, so that pages are kept or dropped correctly when the list changes.
     */
    override fun containsItem(itemId: Long): Boolean {
        return differ.currentList.find { it.presetId.toLong() == itemId } != null
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemId(position: Int): Long {
        return differ.currentList[position].presetId.toLong()
    }

    override fun createFragment(position: Int): GuitarPresetPageFragment {
        return GuitarPresetPageFragment.newInstance(differ.currentList[position].presetId)
    }
}
