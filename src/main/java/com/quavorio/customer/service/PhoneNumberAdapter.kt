/*
 * Lists phone number strings with one text layout, binding each row to its text and to the owning
 * dialog, which serves as both the row's lifecycle owner and its service.
 */
package com.quavorio.customer.service

import androidx.databinding.ViewDataBinding
import app.databinding.ServiceTextBinding
import app.ids.ResourceIds2
import com.quavorio.BaseMultiAdapter
import com.quavorio.multichannel.EnumViewType

class PhoneNumberAdapter(
    private val items: List<String>?,
    private val dialog: PhoneNumberDialog
) : BaseMultiAdapter<String>(items) {

    override fun getLayoutId2(viewType: Int): Int = ResourceIds2.serviceTextItem

    override fun getItemType(position: Int): Int = EnumViewType.TITLE.ordinal

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        // Positions past the list end, or every position when items is null, bind nothing.
        if (position >= (items?.size ?: 0)) return

        if (binding is ServiceTextBinding) {
            binding.lifecycleOwner = dialog
            binding.service = dialog
            binding.text = items?.get(position)
        }
    }

    override fun isSameItem(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }

    override fun isSameContent(oldItem: String, newItem: String): Boolean {
        // Compares only the runtime class, so any two strings count as the same content once
        // isSameItem has matched them.
        return oldItem::class.java == newItem::class.java
    }
}
