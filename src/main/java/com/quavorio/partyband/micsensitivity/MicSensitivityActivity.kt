/*
 * Screen for setting microphone sensitivity. It shows either a horizontal brand list above a
 * vertical model list, or a slider panel for custom values. onCreate inflates the binding, then
 * sets up the toolbar, the lists and the slider callback, and registers observers last.
 * customSelected from the view model picks which panel is visible, and dbIndex moves the slider.
 * Released slider values go back to the view model. The companion start extension launches the
 * screen with uuid and channel-number extras.
 */
package com.quavorio.partyband.micsensitivity

import android.app.Activity
import android.content.Intent
import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.setInvisible
import app.click.setVisible
import app.databinding.ControlSliderLayoutBinding
import ids.DimenIds
import app.ids.StringIds
import com.quavorio.partyband.widget.DisplayUtils
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.widget.AppCompatBaseActivity
import kotlin.math.roundToInt

class MicSensitivityActivity : AppCompatBaseActivity() {

    internal val binding by lazy {
        ControlSliderLayoutBinding.inflate(layoutInflater)
    }

    internal val viewModel: MicSensitivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerViews()
        bindSensitivitySlider()
        observeViewModel()
    }

    private fun setupToolbar() {
        binding.includedHeader.tvTitle.text = getString(StringIds.micSensitivityTitle)
        binding.includedHeader.btnBack.setOnClickListener { finish() }
    }

    private fun bindSensitivitySlider() {
        // The value is truncated to an Int before it reaches the view model, so 3.7 becomes index
        // 3.
        binding.controlSlider.onValueChangeLastTime = {
            viewModel.setMicSensitivityIndex(it.toInt())
        }
    }

    private fun setupRecyclerViews() {
        binding.listTop.apply {
            layoutManager = LinearLayoutManager(this@MicSensitivityActivity, RecyclerView.HORIZONTAL, false)
            // The 6dp gap is converted to pixels and rounded, so the spacing is a whole number
            // of pixels.
            val spaceDecoration = SpacingItemDecoration(DisplayUtils.dpToPx(6f, this@MicSensitivityActivity).roundToInt()) //控制item之间的space
            addItemDecoration(spaceDecoration)
            adapter = BrandMicAdapter(this@MicSensitivityActivity)
            // Change animations are turned off, so rebinding after a selection redraws the rows in
            // place.
            itemAnimator = null
        }

        binding.rcListModels.apply {
            // Together with clipToOutline, this clips the model list and its rows to rounded
            // corners.
            outlineProvider = RoundRectOutlineProvider()
            clipToOutline = true
            layoutManager = LinearLayoutManager(this@MicSensitivityActivity, RecyclerView.VERTICAL, false)
            adapter = MicSensitivityAdapter(this@MicSensitivityActivity)
            itemAnimator = null
        }
    }

    private fun observeViewModel() {
        viewModel.customSelected.observe(this) { isCustom ->
            if (isCustom == true) {
                binding.titleText.text = getString(StringIds.titleDbv)
                binding.layoutMicSensitivityInDbv.setVisible()
                binding.rcListModels.setInvisible()
            } else {
                binding.titleText.text = getString(StringIds.titleMicModels)
                binding.layoutMicSensitivityInDbv.setInvisible()
                binding.rcListModels.setVisible()
            }
        }
        // A null index is ignored, and the slider keeps its current position.
        viewModel.dbIndex.observe(this) { db ->
            db?.let { binding.controlSlider.setCurrentValue(it) }
        }
    }

    /**
     * 用来控制四个角为圆角
     */
    private class RoundRectOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val cornerRadius = view.context.resources.getDimension(DimenIds.cornerRadius)
            // The outline covers the whole view, from 0,0 to its current width and height, and the
            // radius is read from resources on each call.
            outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }
    }

    companion object {
        /**
         * 供外部通过调用该方法来启动MicSensitivityActivity
         */
        fun Activity.start(uuid: String, chNum: V5ChannelNumber) {
            // The values go under the keys "uuid" and "chNum"; bundleOf throws
            // IllegalArgumentException if chNum is not a type a Bundle can hold.
            val bundle = bundleOf(
                "uuid" to uuid,
                "chNum" to chNum
            )
            val intent = Intent(this, MicSensitivityActivity::class.java).apply {
                bundle?.let { putExtras(it) }
            }
            startActivity(intent)
        }
    }
}
