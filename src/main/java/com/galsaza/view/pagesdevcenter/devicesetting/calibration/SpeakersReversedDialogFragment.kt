/*
 * Bottom-sheet dialog that shows the rear_speakers_reversed_tips_2 text, the
 * icon_speakers_reversed image, a close icon and a confirm button. onCreateView inflates the
 * layout into rootView, onResume binds views and text through initView, and onStart makes the
 * dialog non-cancelable and sets its window background. show queues the removal of this fragment
 * before the normal show. dismiss calls through only while the dialog is showing.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calibration

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.ids.LayoutIds
import app.ids.ResourceIds
import app.ids.StringIds
import app.util.DrawableTextUtils
import com.galsaza.utils.ClickUtils
import com.galsaza.view.component.ComponentButton
import com.galsaza.view.oobe.BaseBottomDialogFragment
import androidx.core.content.ContextCompat
import logging.AppLogger

class SpeakersReversedDialogFragment : BaseBottomDialogFragment() {
    companion object {
        private var logTag: String =
            SpeakersReversedDialogFragment::class.java.simpleName
    }

    private var rootView: View? = null
    private var headerView: View? = null
    private var closeIcon: ImageView? = null
    private var iconImage: ImageView? = null
    private var confirmButton: ComponentButton? = null
    private var tipsText: TextView? = null

    /**
     * Runs on every onResume, so the view lookups and click listeners are redone each time. The
     * confirm button is forced to be enabled, clickable and fully opaque. A missing icon drawable
     * leaves the layout's own image in place.
     */
    private fun initView() {
        headerView = rootView?.findViewById(ResourceIds.layout_header)
        closeIcon = rootView?.findViewById(ResourceIds.iv_close)
        iconImage = rootView?.findViewById(ResourceIds.iv_icon)
        tipsText = rootView?.findViewById(ResourceIds.tv_tips)
        confirmButton = rootView?.findViewById(ResourceIds.btn_confirm)

        closeIcon?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)
        confirmButton?.isEnabled = true
        confirmButton?.isClickable = true
        confirmButton?.alpha = 1f

        val desc = DrawableTextUtils.getDisplayString("rear_speakers_reversed_tips_2")
        tipsText?.text = desc

        val drawable = DrawableTextUtils.getDrawable("icon_speakers_reversed")
        if (null != drawable) {
            iconImage?.setImageDrawable(drawable)
        }
    }

    /**
     * The removal transaction is committed before super.show queues its add. If this instance is
     * already attached, it is removed first rather than added twice.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val fragmentTransaction = manager.beginTransaction()
        fragmentTransaction.remove(this).commit()
        super.show(manager, tag)
    }

    /**
     * Dismisses only a dialog that exists and is showing. The fragment manager check just logs
     * when the activity or its manager is absent.
     */
    override fun dismiss() {
        val dlg: Dialog? = dialog
        if (dlg != null && dlg.isShowing()) {
            super.dismiss()
        }
        val activity: FragmentActivity? = activity
        if (null != activity?.getSupportFragmentManager()) {}
        else {
            AppLogger.d("Device", logTag + ":dismiss supportFragmentManager is null")
        }
    }

    override fun onClick(v: View?) {
        val id: Int? = v?.id
        if (id != null && id == ResourceIds.iv_close) {
            ClickUtils.isFastClick()
        } else if (id != null && id == ResourceIds.btn_confirm) {
            ClickUtils.isFastClick()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, which is why InflateParams is suppressed. As a result, the
        // layout's root params are not resolved against any container.
        rootView = LayoutInflater.from(context).inflate(LayoutIds.dialog_fragment_speaker_reversed, null)
        AppLogger.d(
            "UI",
            "page=" + SpeakersReversedDialogFragment::class.java.simpleName + ":onCreate"
        )
        return rootView
    }

    override fun onResume() {
        super.onResume()
        initView()
    }

    override fun onStart() {
        super.onStart()
        // setCancelable(false) stops back presses and outside touches from closing the dialog. The
        // window background is the dialog_background colour.
        val dlg: Dialog? = dialog
        if (null != dlg) {
            val window: Window? = dlg.getWindow()
            dlg.setCancelable(false)
            window?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        requireContext(),
                        StringIds.dialog_background
                    )
                )
            )
        }
    }
}
