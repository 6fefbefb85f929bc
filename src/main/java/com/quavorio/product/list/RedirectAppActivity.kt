/*
 * Screen pointing the user to a companion app for the product named by the pid extra, then
 * launching it on request. start packs the pid and device name into the intent. buildBinding reads
 * them during onCreate, picks title, icon and button label from the model label, and builds the
 * subtitle. The button says open or get depending on whether the matching app is installed.
 * openAppForProduct repeats the same label and model checks to choose the launcher, so both
 * branches must change together.
 */
package com.quavorio.product.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.quavorio.isChromecastAppInstalled
import com.quavorio.isJblLinkAppInstalled
import com.quavorio.isJblLinkInstalled
import com.quavorio.isGalsaZaAppInstalled
import com.quavorio.launchChromecast
import com.quavorio.launchHarmanBar
import com.quavorio.launchCompanionApp
import com.quavorio.launchCalvoLin
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import app.databinding.RedirectAppBinding
import app.productconfig.ProductConfigHelper
import res.DrawableIds
import res.StringIds

/**
 * Screen asking the user to launch the companion app for a product.
 */
class RedirectAppActivity : AppCompatBaseActivity() {

    companion object {
        private const val EXTRA_PID = "pid_key"
        private const val EXTRA_DEVICE_NAME = "device_name_key"

        /**
         * Entry point for launching the Redirect App flow.
         */
        fun start(context: Context, activity: Activity?, pid: String, deviceName: String?) {
            // Nothing is started when deviceName or activity is null; context only builds the
            // intent.
            deviceName?.let {
                activity?.startActivity(Intent(context, RedirectAppActivity::class.java).apply {
                    putExtra(EXTRA_PID, pid)
                    putExtra(EXTRA_DEVICE_NAME, it)
                })
            }
        }
    }

    private var binding: RedirectAppBinding? = null
    /**
     * Assigned in buildBinding, so openAppForProduct throws if called before onCreate.
     */
    lateinit var pid: String

    private fun buildBinding(): RedirectAppBinding {
        val binding = RedirectAppBinding.inflate(layoutInflater).apply {
            activity = this@RedirectAppActivity
            lifecycleOwner = this@RedirectAppActivity
        }

        // A missing extra falls back to an empty pid rather than failing.
        pid = intent.getStringExtra(EXTRA_PID) ?: ""
        val deviceName = intent.getStringExtra(EXTRA_DEVICE_NAME) ?: ""

        val modelPid = ProductConfigHelper.getModelPidByName(pid)

        // A null or unrecognized label leaves title, icon and button text as inflated, and the
        // subtitle still uses that title.
        when (ProductConfigHelper.getModelLabel(pid)?.lowercase()) {
            "soundbar" -> {
                // One soundbar model, matched by exact name, takes the first branch; every other
                // soundbar takes the second, as in openAppForProduct.
                if (modelPid == "JBL Bar 9.1") {
                    binding.titleText.text = "Google Home"
                    binding.iconImage.setImageResource(DrawableIds.googleHomeIcon)
                    binding.applyButton.text = if (isChromecastAppInstalled(this)) {
                        getString(StringIds.redirectOpenApp)
                    } else {
                        getString(StringIds.redirectGetApp)
                    }
                } else {
                    binding.titleText.text = "JBL BAR Setup"
                    binding.iconImage.setImageResource(DrawableIds.jblBarSetupIcon)
                    binding.applyButton.text = if (isGalsaZaAppInstalled(this)) {
                        getString(StringIds.redirectOpenApp)
                    } else {
                        getString(StringIds.redirectGetApp)
                    }
                }
            }

            "calvolin" -> {
                binding.titleText.text = "JBL CalvoLin"
                binding.iconImage.setImageResource(DrawableIds.calvoLinIcon)
                binding.applyButton.text = if (isJblLinkInstalled(this)) {
                    getString(StringIds.redirectOpenApp)
                } else {
                    getString(StringIds.redirectGetApp)
                }
            }

            "portable" -> {
                binding.titleText.text = "JBL Portable"
                binding.iconImage.setImageResource(DrawableIds.jblPortableIcon)
                binding.applyButton.text = if (isJblLinkAppInstalled(this)) {
                    getString(StringIds.redirectOpenApp)
                } else {
                    getString(StringIds.redirectGetApp)
                }
            }
        }

        // Runs after the when so it uses the chosen title; a portable device named Kitchen gets
        // that title and Kitchen as arguments.
        binding.subtitleText.text = getString(
            StringIds.redirectSubtitle,
            binding.titleText.text, deviceName
        )
        return binding
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(newBase)
            return
        }
        // The localized context also replaces the application's appContext, so later readers of it
        // see this locale.
        val context = LocaleLanConfigUtil.changeAppLan(newBase)
        ZentaliaApplication.instance.appContext = context
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = buildBinding()
        setContentView(binding?.root)
    }

    fun openAppForProduct() {
        val label = ProductConfigHelper.getModelLabel(pid)
        val modelPid = ProductConfigHelper.getModelPidByName(pid)

        // A null or unknown label makes the button tap do nothing.
        when (label?.lowercase()) {
            "soundbar" -> if (modelPid == "JBL Bar 9.1") {
                launchChromecast(this)
            } else {
                launchHarmanBar(this)
            }

            "calvolin" -> launchCalvoLin(this)
            "portable" -> launchCompanionApp(this)
        }
    }
}
