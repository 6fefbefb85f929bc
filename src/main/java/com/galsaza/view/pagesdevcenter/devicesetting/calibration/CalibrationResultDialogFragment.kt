/*
 * Shows a cancelable bottom dialog that lists calibration feedback values in a RecyclerView. On
 * every resume, initView binds the views and builds a CalibrationTipsAdapter whose compact mode
 * depends on the device project. It then removes the values "3", "5", "7" and "8" from
 * feedbackValueList in place and gives the remaining list to the adapter. Tapping either the close
 * view or the confirm text dismisses the dialog.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calibration

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StringIds
import com.quavorio.hkone.ImageLoader
import com.galsaza.model.DataFragInfo
import com.galsaza.view.oobe.BaseBottomDialogFragment
import logging.AppLogger

/**
 * 展示校准结果的对话框
 */
class CalibrationResultDialogFragment : BaseBottomDialogFragment() {

    private var rootView: View? = null
    private var closeButton: View? = null
    private var recyclerView: RecyclerView? = null
    private var confirmView: TextView? = null
    private var adapter: CalibrationTipsAdapter? = null
    /**
     * Filtered in place by initView, so removed values stay removed on later resumes and filtering
     * again changes nothing.
     */
    private var feedbackValueList: ArrayList<String> = ArrayList()

    private var dataInfo: DataFragInfo? = null

    /**
     * True when the project read from dataInfo passes any of the four ImageLoader checks; a null
     * dataInfo, device item or status passes null to those checks.
     */
    private fun isProjectSupported(): Boolean {
        val v = dataInfo?.deviceItem?.devStatus?.project
        return ImageLoader.isJblBar700(v) ||
                ImageLoader.isJblBar800(v) ||
                ImageLoader.isJblBar1000(v) ||
                ImageLoader.isJblBar1300(v)
    }

    private fun initView() {
        closeButton = rootView?.findViewById(ResourceIds.close_view)
        recyclerView = rootView?.findViewById(ResourceIds.recycler_view)
        confirmView = rootView?.findViewById(ResourceIds.confirm_text)

        closeButton?.setOnClickListener(this)
        confirmView?.setOnClickListener(this)

        // The adapter and layout manager need a context, so nothing is bound while the fragment
        // has no activity.
        val c = activity
        if (c != null) {
            adapter = CalibrationTipsAdapter(c).apply {
                this.setCompact(isProjectSupported())
            }
            recyclerView?.layoutManager = LinearLayoutManager(c, RecyclerView.VERTICAL, false)

            AppLogger.info("Device", "${TAG} feedbackValueList:${feedbackValueList}")

            if (feedbackValueList.isNotEmpty()) {
                // An explicit iterator is used because removing from an ArrayList inside a
                // for-each loop throws ConcurrentModificationException; for example, ["1", "3",
                // "9"] becomes ["1", "9"].
                val iterator = feedbackValueList.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item == "3" || item == "5" || item == "7" || item == "8") {
                        iterator.remove()
                    }
                }
            }

            AppLogger.info("Device", "${TAG} toFilterList:${feedbackValueList}")

            adapter?.let {
                it.setItems(feedbackValueList)
                recyclerView?.adapter = it
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds.close_view,
            ResourceIds.confirm_text -> {
                // dismissAllowingStateLoss does not throw if the fragment's state has already been
                // saved.
                dismissAllowingStateLoss()
            }

        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, hence the InflateParams suppression; the layout root's own
        // layout params are not applied.
        rootView =
            LayoutInflater.from(context).inflate(ResourceIds2.dialog_calibration_result, null)
        AppLogger.debug("UI", "page=" + CalibrationResultDialogFragment::class.java.simpleName + ":onCreate")
        return rootView
    }

    override fun onResume() {
        super.onResume()
        initView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            // Cancelable, so the back key can close the dialog as well as the two tap targets.
            dialog.setCancelable(true)
            if (null != window) {
                window.setBackgroundDrawable(
                    ColorDrawable(ContextCompat.getColor(requireContext(), StringIds.dialog_background))
                )
            }
        }
    }

    companion object Companion {
        private var TAG = CalibrationResultDialogFragment::class.java.simpleName
    }
}
