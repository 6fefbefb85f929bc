/*
 * Feeds the view model's language list into BaseMultiAdapter. The count and each bind read the
 * LiveData's current value rather than a stored copy, so a newly set list is used on the next
 * refresh. All rows share one view type and one layout, and each row binding gets the view model
 * plus its item.
 */
package com.quavorio.language

import androidx.databinding.ViewDataBinding
import app.databinding.LanguageBinding3
import com.quavorio.BaseMultiAdapter
import com.quavorio.product.list.EnumViewHolderType
import app.ids.ResourceIds2

class LanguageAdapter(private val viewModel: LanguageViewModel) :
    BaseMultiAdapter<LanguageItem>(viewModel.languageListLiveData.value) {

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        val list = viewModel.languageListLiveData.value
        val item = list?.get(position)
        // Bindings of any other type are left untouched.
        if (binding is LanguageBinding3) {
            binding.setViewModel(viewModel)
            binding.setLanguage(item)
        }
    }

    override fun getItemCount(): Int {
        return viewModel.languageListLiveData.value?.size ?: 0
    }

    override fun getItemType(position: Int): Int {
        return EnumViewHolderType.GENERAL.ordinal
    }

    override fun getLayoutId2(viewType: Int): Int {
        return ResourceIds2.languageItemLayout
    }

    override fun isSameContent(old: LanguageItem, newItem: LanguageItem): Boolean {
        return old.isSelected == newItem.isSelected &&
                old.value == newItem.value
    }

    /**
     * Only the class is compared, so any two items count as the same row, and diffing then rests
     * on isSameContent (value and selection).
     */
    override fun isSameItem(old: LanguageItem, newItem: LanguageItem): Boolean {
        return old.javaClass == newItem.javaClass
    }
}
