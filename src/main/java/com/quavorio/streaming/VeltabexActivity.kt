/*
 * Shows an information screen over InfoPanelBinding3 with three actions. The header image finishes
 * the activity, the content area sends the configured help URL and a fixed fallback to
 * openUrlOrDefault, and the action text starts the Veltabex app when it can.
 */
package com.quavorio.streaming

import android.os.Bundle
import android.view.View
import com.quavorio.openUrlOrDefault
import com.quavorio.widget.AppCompatBaseActivity
import app.databinding.InfoPanelBinding3
import app.ids.ResourceIds3
import app.productconfig.ProductConfigHelper

class VeltabexActivity : AppCompatBaseActivity() {

    private val bindingLazy: Lazy<InfoPanelBinding3> = lazy {
        InfoPanelBinding3.inflate(layoutInflater)
    }

    private val binding
        get() = bindingLazy.value

    private fun setupViews() = binding.run {
        headerLayout.run {
            secondLabel.text = getString(ResourceIds3.veltabexTitle)
            secondImage.setOnClickListener(::onBackClicked)
        }
        contentLayout.run {
            setOnClickListener(::onConnectHelpClicked)
        }
        actionText.run {
            setOnClickListener(::onOpenAppClicked)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
    }

    private fun onConnectHelpClicked(view: View) {
        openUrlOrDefault(ProductConfigHelper.getHelpUrl(), "https://www.veltabex.com/connect")
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onOpenAppClicked(view: View) {
        // When getLaunchIntentForPackage returns an intent, it is started. When it returns null,
        // openUrlOrDefault runs instead. Because let yields Unit after startActivity, a single tap
        // never does both.
        packageManager.getLaunchIntentForPackage("com.veltabex.music")?.let {
            startActivity(it)
        } ?: openUrlOrDefault(ProductConfigHelper.getAppVersionName(), "https://play.google.com/store/apps/details?id=com.veltabex.music")
    }
}
