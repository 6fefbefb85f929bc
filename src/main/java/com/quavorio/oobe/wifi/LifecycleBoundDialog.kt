/*
 * Bottom-anchored, full-width dialog tied to a FragmentActivity that reports a yes or no result
 * through ResultCallback. The dialog is handed to its layout through setWifiFragment. confirm
 * reports true and onCancel reports false, and each then dismisses. An observer on the activity's
 * lifecycle dismisses the dialog when the activity is destroyed; it is added in onCreate and
 * onStart and removed in onStop.
 */
package com.quavorio.oobe.wifi

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.databinding.WifiSetupBinding
import ids.R

class LifecycleBoundDialog(
    private val activity: FragmentActivity,
    private val resultCallback: ResultCallback
) : Dialog(activity, R.style.BottomDialogTheme) {

    /**
     * A single observer instance is used, so adding it in both onCreate and onStart registers it
     * only once with the activity's lifecycle.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        onLifecycleEvent(event)
    }

    private fun createContentView(): View {
        val binding = WifiSetupBinding.inflate(LayoutInflater.from(context)).apply {
            setWifiFragment(this@LifecycleBoundDialog)
        }
        return binding.root
    }

    /**
     * Only ON_DESTROY acts; every other event is ignored, so the dialog is dismissed together with
     * its activity.
     */
    private fun onLifecycleEvent(event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> dismiss()
            else -> {}
        }
    }

    fun confirm() {
        resultCallback.onResult(true)
        dismiss()
    }

    /**
     * This is a plain method, not a Dialog cancel hook, so closing the dialog by back press or
     * outside touch does not call resultCallback.
     */
    fun onCancel() {
        resultCallback.onResult(false)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gravity pins the dialog to the bottom edge, and the transparent background leaves only
        // the inflated layout visible.
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(createContentView())
        activity.lifecycle.addObserver(lifecycleObserver)
    }

    override fun onStart() {
        super.onStart()
        activity.lifecycle.addObserver(lifecycleObserver)
        // The size is set in onStart, once the window has content. Copying the current attributes
        // first keeps the other window settings, and if window is null, setAttributes is not
        // called.
        window?.setAttributes(
            window?.run {
                WindowManager.LayoutParams().apply {
                    copyFrom(attributes)
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
            }
        )
    }

    /**
     * Once removed, a destroy after the dialog stops no longer dismisses it; onStart adds the
     * observer back.
     */
    override fun onStop() {
        activity.lifecycle.removeObserver(lifecycleObserver)
        super.onStop()
    }
}
