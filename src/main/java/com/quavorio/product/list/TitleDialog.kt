/*
 * Cancelable bottom dialog showing a title from a string resource id and one fixed-label button.
 * onCreate inflates the layout with this dialog bound as productListModel, presumably so the
 * button can call close.
 */
package com.quavorio.product.list

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.quavorio.BottomPopUpDialog
import app.databinding.RoundButtonTextBinding
import res.StringIds

class TitleDialog(
    activity: FragmentActivity,
    private val titleTextId: Int
) : BottomPopUpDialog(activity) {

    fun close() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        val binding = RoundButtonTextBinding.inflate(LayoutInflater.from(context))
        binding.lifecycleOwner = this
        binding.productListModel = this
        setContentView(binding.root)
        // Text is set after setContentView, and titleTextId must be a valid string resource or
        // getString throws.
        binding.titleView.text = context.getString(titleTextId)
        binding.button.text = context.getString(StringIds.titleDialogButton)
    }
}
