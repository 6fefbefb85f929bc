/*
 * Binds FAQ detail rows: each position gets the owning fragment plus the item at that index in
 * currList, and the base adapter is given an int array sized to that list.
 */
package com.galsaza.view.pagesmsccontent.menu_settings

import app.databinding.FaqDetailBinding3
import appres.LayoutIds
import com.quavorio.BaseBindingAdapter

class FaqDetailBindingAdapter(
        private val fragment: FragSettingFAQDetail,
        private val currList: List<ContentSettingItem>) : BaseBindingAdapter<FaqDetailBinding3>(IntArray(currList.size)) {

    override fun getLayoutId(): Int = LayoutIds.itemFaqDetail

    override fun bindItem(binding: FaqDetailBinding3, position: Int) {
        binding.setFaqDetail(this.fragment)
        binding.setSettingItem(this.currList[position])
    }
}
