/*
 * Shows an information screen whose header title comes from ResourceIds3.airPlayTitle. The header
 * image finishes the activity, and tapping the content area passes
 * ProductConfigHelper.getTermsOfUseUrl() and a fixed fallback address to openUrlOrDefault.
 */
package com.quavorio.streaming

import android.os.Bundle
import android.view.View
import com.quavorio.openUrlOrDefault
import com.quavorio.widget.AppCompatBaseActivity
import app.databinding.DeviceInfoBinding
import app.ids.ResourceIds3
import app.productconfig.ProductConfigHelper

class AirPlayActivity : AppCompatBaseActivity() {

    /**
     * Inflation waits until onCreate first reads binding, because layoutInflater needs the
     * activity attached to its context and cannot be used while the activity is being constructed.
     */
    private val bindingLazy: Lazy<DeviceInfoBinding> = lazy {
        DeviceInfoBinding.inflate(layoutInflater)
    }

    private val binding
        get() = bindingLazy.value

    private fun setupViews() = binding.run {
        header.run {
            secondLabel.text = getString(ResourceIds3.airPlayTitle)
            secondImage.setOnClickListener(::onBackClicked)
        }
        contentLayout.run {
            setOnClickListener(::onSupportClicked)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onSupportClicked(view: View) {
        openUrlOrDefault(
            ProductConfigHelper.getTermsOfUseUrl(),
            "https://support.apple.com/en-us/105068"
        )
    }
}
