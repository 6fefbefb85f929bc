/*
 * Shows a full-screen guide that sends the user to the system Bluetooth settings. On entry,
 * bindSlots turns off status-bar fitting and sets the guide's status-bar color. The close image
 * and the back key undo both of these and pop the page. The settings button opens the system
 * screen and finishes the host when it is a ContainerActivity.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import appres.Colors
import appres.Ids
import appres.Layouts
import com.quavorio.bean.Data
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.galsaza.view.pagesmsccontent.PageNavigator
import logging.AppLogger
import ui.ViewUtils

class FragBluetoothConnectionGuide : FragDevSettingBaseUI() {

    private var guideImage: ImageView? = null

    private var settingsButton: Button? = null

    private var bundleData: Data? = null

    override fun bindSlots() {
        super.bindSlots()
        // The close image acts like the back key, so the status bar is restored before the page is
        // popped.
        guideImage?.setOnClickListener { onBackKeyDown() }
        settingsButton?.setOnClickListener {
            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            // The host is finished only when it is a ContainerActivity. Any other host stays open
            // behind the settings screen.
            if (activity is ContainerActivity) {
                (activity as ContainerActivity).finish()
            }
        }

        // These changes are undone in onBackKeyDown. Finishing through the settings button skips
        // that step.
        ViewUtils.setFitStatusBar(cview, false)
        activity?.let {
            ViewUtils.setStatusBarColor(it, true, it.getColor(Colors.guide_status_bar))
        }
    }

    override fun initUtils() {
        super.initUtils()
    }

    override fun initView() {
        super.initView()

        guideImage = cview.findViewById(Ids.iv_close)
        settingsButton = cview.findViewById(Ids.btn_settings)
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()

        AppLogger.info("Device-Setting", "onBackKeyDown.")

        // The status bar is reset before popping, so the page below gets the default fit and
        // color.
        ViewUtils.setFitStatusBar(cview, true)
        activity?.let {
            ViewUtils.setStatusBarColor(it, true, it.getColor(Colors.default_status_bar))
        }
        PageNavigator.popBackStack(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.info("UI", "page= ${FragBluetoothConnectionGuide::class.java.simpleName} :onCreate")
        cview = inflater.inflate(Layouts.frag_bluetooth_connection_guide, null)
        initView()
        bindSlots()
        initUtils()
        return cview
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        AppLogger.info("Device", "$TAG onResume authDevice: ${bundleData?.authDevice}")
    }

    companion object {
        private val TAG: String = FragBluetoothConnectionGuide::class.java.simpleName
    }
}
