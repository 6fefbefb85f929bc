/*
 * Shows a full-screen dialog whose view comes from data binding, with the fragment bound into the
 * layout so its clicks reach onRetryClick and onCloseClick. The two callbacks are set by setup and
 * setOnClosedListener and live only in this instance, so a fragment the system recreates starts
 * with both null.
 */
package com.quavorio.common.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.databinding.BaseDialogBinding

/**
 * A full-screen "no internet" page: retry runs onRetry and closes the page when it returns true;
 * the close button closes it. The closed listener hears every close.
 */
class FullScreenNoInternetDialog : DialogFragment() {

    private var onRetry: (() -> Boolean)? = null
    private var onClosed: (() -> Unit)? = null

    fun setup(onRetry: () -> Boolean) {
        this.onRetry = onRetry
    }

    fun setOnClosedListener(listener: () -> Unit) {
        onClosed = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart sets the same full-screen size again, so the page stays full screen once the
        // dialog is shown.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BaseDialogBinding.inflate(inflater, container, false)
        binding.setDialog(this)
        binding.executePendingBindings()
        return binding.root
    }

    fun onRetryClick() {
        // A null onRetry or a false result leaves the page open.
        if (onRetry?.invoke() == true) {
            dismissAllowingStateLoss()
        }
    }

    fun onCloseClick() {
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onDismiss runs for every way the dialog closes, including the retry and close paths
        // above.
        onClosed?.invoke()
    }
}
