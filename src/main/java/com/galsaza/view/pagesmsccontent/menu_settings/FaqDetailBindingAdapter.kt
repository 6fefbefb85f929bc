package com.galsaza.view.pagesmsccontent.menu_settings

import appbinding.FaqDetailItemBinding
import appres.LayoutIds
import com.quavorio.BaseBindingAdapter

class FaqDetailBindingAdapter(
        private val fragment: FragSettingFAQDetail,
        private val currList: List<ContentSettingItem>) : BaseBindingAdapter<FaqDetailItemBinding>(IntArray(currList.size)) {

    override fun getLayoutId(): Int = LayoutIds.itemFaqDetail

    override fun bindItem(binding: FaqDetailItemBinding, position: Int) {
        binding.faqDetail = this.fragment
        // position must be below currList.size.
        binding.settingItem = this.currList[position]
    }
}
