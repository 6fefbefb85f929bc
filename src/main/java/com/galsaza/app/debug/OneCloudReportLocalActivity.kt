/*
 * Debug screen that shows the local data-analysis report. It inflates a frame container layout,
 * wires the header's back button to close the screen and sets a fixed title. The report fragment
 * is placed into the container.
 */
package com.galsaza.app.debug

import android.os.Bundle
import com.quavorio.widget.AppCompatBaseActivity
import app.databinding.FrameContainerBinding
import app.ids.ResourceIds

class OneCloudReportLocalActivity : AppCompatBaseActivity() {

    /**
     * Inflated lazily, on the first access in onCreate, so layoutInflater is available by then.
     */
    private val viewBinding by lazy { FrameContainerBinding.inflate(layoutInflater) }

    private val binding: FrameContainerBinding get() = viewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.header.btnBack.setOnClickListener {
            finish()
        }
        binding.header.tvTitle.text = "DataAnalysisReview"

        // A new fragment is added on first creation only; after a configuration change the
        // restored fragment is kept.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().also {
            it.replace(ResourceIds.container, OneCloudReportLocalFragment())
            it.commit()
        }
    }

}
