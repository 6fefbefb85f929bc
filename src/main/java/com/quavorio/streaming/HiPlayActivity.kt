/*
 * Follows the same information-screen pattern as the AirPlay screen, here over InfoPanelBinding
 * with the toolbar title from ResourceIds3.hiPlayTitle. The back image finishes the activity, and
 * the content area passes ProductConfigHelper.getLicenseUrl() and a fixed fallback to
 * openUrlOrDefault.
 */
package com.quavorio.streaming

import android.os.Bundle
import android.view.View
import app.click.setDebouncedClickListener
import com.quavorio.openUrlOrDefault
import com.quavorio.widget.AppCompatBaseActivity
import app.databinding.InfoPanelBinding
import app.ids.ResourceIds3
import app.productconfig.ProductConfigHelper

class HiPlayActivity : AppCompatBaseActivity() {

    private val bindingLazy: Lazy<InfoPanelBinding> = lazy {
        InfoPanelBinding.inflate(layoutInflater)
    }

    private val binding
        get() = bindingLazy.value

    private fun setupViews() = binding.run {
        toolbar.run {
            secondLabel.text = getString(ResourceIds3.hiPlayTitle)
            secondImage.setOnClickListener(::onBackClicked)
        }
        contentLayout.run {
            // The content area uses setDebouncedClickListener while the back image uses a plain
            // listener. Neither handler reads its View argument.
            setDebouncedClickListener(::onSupportClicked)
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

    private fun onSupportClicked(it: View) {
        openUrlOrDefault(
            ProductConfigHelper.getLicenseUrl(),
            "https://consumer.huawei.com/cn/support/content/zh-cn16075324/"
        )
    }

    companion object
}
