/*
 * Presents a bottom confirmation dialog whose message and button labels come from argument keys,
 * with defaults used when a key is absent. The keys are resolved through DrawableTextUtils each
 * time onStart runs. A caller shows it with showDialog and then sets a PositiveListener. The
 * binding receives this fragment, and through it onConfirmClick, onCancelClick and onContentClick.
 * Confirming restyles a button and then notifies the listener, while cancelling only dismisses.
 */
package com.galsaza.view.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.databinding.BottomAlertDialogBinding
import app.ids.ColorRes
import app.ids.DrawableRes
import logging.AppLogger
import app.util.DrawableTextUtils
import com.galsaza.view.oobe.BaseBottomDialogFragment

class BottomAlertDialogFragment : BaseBottomDialogFragment() {

    companion object {
        private val TAG = BottomAlertDialogFragment::class.java.simpleName
    }

    /**
     * View binding for BottomAlertDialogFragment.
     */
    private var binding: BottomAlertDialogBinding? = null


    /**
     * Holds one listener; a later setPositiveListener call replaces it. When it is null,
     * confirming only restyles the button.
     */
    private var positiveListener: PositiveListener? = null


    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, BottomAlertDialogFragment::class.java.simpleName)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomAlertDialogBinding.inflate(inflater, container, false)
        binding?.setDialogFragment(this)
        AppLogger.d("UI", "page=" + BottomAlertDialogFragment::class.java.simpleName + ":onCreate")
        return binding?.getRoot()
    }

    /**
     * The texts are applied in onStart, after the binding exists, and again whenever the dialog
     * restarts.
     */
    override fun onStart() {
        super.onStart();
        initView()
        applyDialogTexts()
    }

    /**
     * Initializes the view.
     */
    private fun initView() {

    }


    /**
     * With no arguments bundle every value is null. Keys missing from the bundle fall back to the
     * sign-out defaults.
     */
    private fun applyDialogTexts() {
        val title = arguments?.getString("title", "are_you_sure_you_want_to_sign_out")
        val positiveText = arguments?.getString("positive_button", "sign_out_uppercase")
        val negativeText = arguments?.getString("negative_button", "jbl_CANCEL")

        binding?.messageText?.let {
            it.text = DrawableTextUtils.getDisplayString(title)
        }
        binding?.negativeButton?.let {
            it.setBtnText(DrawableTextUtils.getDisplayString(positiveText))
        }
        binding?.positiveButton?.let {
            it.setBtnText(DrawableTextUtils.getDisplayString(negativeText))
        }
    }

    override fun onClick(v: View){
    }


    fun setPositiveListener(positiveListener: PositiveListener) {
        this.positiveListener = positiveListener
    }

    /**
     * Changes negativeButton's type, icon and background before calling the listener. The dialog
     * stays open unless the listener dismisses it.
     */
    fun onConfirmClick() {
        binding?.negativeButton?.let {
            it.setBtnType(5)
        }
        binding?.negativeButton?.let {
            it.setBtnImageResource(DrawableRes.confirmButtonIcon)
        }
        binding?.negativeButton?.let {
            it.setBtnBackgroundColor(ColorRes.confirmButtonBackground)
        }
        positiveListener?.onPositive()
    }

    fun onCancelClick() {
        dismiss()
    }

    // Intentionally does nothing.
    fun onContentClick() {
    }

    interface PositiveListener {
        fun onPositive()
    }
}
