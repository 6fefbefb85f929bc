/*
 * Shows a bottom dialog with a back area and a save button, and both of them only dismiss it. The
 * views are bound in onStart rather than in onCreateView, after the window background has been
 * coloured.
 */
package com.galsaza.view.oobe

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import com.galsaza.utils.ViewTouchUtils
import logging.AppLogger
import res.LayoutIds
import app.ids.ResourceIds
import app.ids.StringIds

class RenameProductDialogFragment : BaseBottomDialogFragment() {

    private var rootView: View? = null
    private var backArea: View? = null
    private var saveButton: Button? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = LayoutInflater.from(context).inflate(LayoutIds.dialogRenameProduct, null)
        AppLogger.d("UI", "page=${RenameProductDialogFragment::class.java.simpleName}:onCreate")
        return rootView
    }

    /**
     * Runs on every start. initView is called here, after the view exists, so each start repeats
     * the lookups and replaces the listeners.
     */
    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        dialog?.window?.run {
            val colorDrawable = ColorDrawable(ContextCompat.getColor(requireContext(), StringIds.renameBackground))
            setBackgroundDrawable(colorDrawable)
        }
        initView()
    }

    private fun initView() {
        backArea = rootView?.findViewById(ResourceIds.backArea)
        saveButton = rootView?.findViewById(ResourceIds.btnSave)

        backArea?.setOnClickListener(this)
        // Gives the save button a change in alpha while it is pressed.
        ViewTouchUtils.setPressAlphaFeedback(saveButton)
        saveButton?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Save and the back area take the same path, and both only close the dialog.
            ResourceIds.backArea, ResourceIds.btnSave -> dismissDialog()
        }
    }

}
