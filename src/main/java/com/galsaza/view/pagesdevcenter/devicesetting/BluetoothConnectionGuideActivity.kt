/*
 * Shows a Bluetooth connection guide with two actions. The close image finishes the activity and
 * the settings button opens the system Bluetooth settings screen. onCreate prepares the activity
 * and its status bar before super.onCreate, then sets the layout and the navigation bar colour
 * before it looks up the views.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.zentalia.utils.ActivityBootstrap
import com.galsaza.utils.NavigationBarUtils
import logging.AppLogger
import res.LayoutIds
import app.ids.ResourceIds
import app.util2.StatusBarUtil

class BluetoothConnectionGuideActivity : AppCompatActivity() {
    private var closeImage: ImageView? = null
    private var settingsButton: Button? = null

    private fun setupViews() {
        closeImage = findViewById<ImageView>(ResourceIds.guideBackImage)
        settingsButton = findViewById<Button>(ResourceIds.goToSettingsButton)


        closeImage?.setOnClickListener { onCloseClick(it) }
        settingsButton?.setOnClickListener { onSettingsClick(it) }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onSettingsClick(view: View) {

        // This is a plain system settings action, so no result comes back to this activity.
        startActivity(Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityBootstrap.prepare(this)
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityBluetoothConnectionGuide)
        AppLogger.d(
            "UI",
            "page= " + BluetoothConnectionGuideActivity::class.java.simpleName + " :onCreate"
        )
        NavigationBarUtils.setNavigationBarColor(this)


        // This runs after setContentView because the view lookups need the inflated layout.
        setupViews()
    }
}
