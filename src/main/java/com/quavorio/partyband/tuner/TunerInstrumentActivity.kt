/*
 * Shows a screen for choosing the tuner's instrument mode from four icon rows, with a view model
 * holding the state. A click on a row sends the mode in its icon's tag to changeBassMode, and the
 * bassMode observer then marks that icon selected and the rest unselected, so the icons only
 * change once the view model publishes a value. A second observer shows or hides the fourth row
 * depending on ukuleleSupported.
 */
package com.quavorio.partyband.tuner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import app.click.setGone
import app.click.setVisible
import app.databinding.ToolbarBinding
import resources.R
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerBassMode.Mode
import com.quavorio.widget.AppCompatBaseActivity

class TunerInstrumentActivity : AppCompatBaseActivity() {

    companion object {

        /**
         * The uuid is passed as an extra under the key "uuid".
         */
        fun start(context: Context, uuid: String) {
            context.startActivity(Intent(context, TunerInstrumentActivity::class.java).putExtras(bundleOf("uuid" to uuid)))
        }
    }

    private val binding by lazy {
        ToolbarBinding.inflate(layoutInflater)
    }

    // Each icon carries the mode it selects as its tag.
    private val bassModeViews by lazy {
        // Array order is not name order, since index 0 is secondIcon; only the tags decide which
        // mode an icon stands for.
        arrayOf(binding.secondIcon, binding.thirdIcon, binding.firstIcon, binding.fourthIcon).apply {
            get(0).tag = Mode.Guitar33
            get(1).tag = Mode.Guitar6InLine
            get(2).tag = Mode.Bass4String
            get(3).tag = Mode.Ukulele
        }.toList()
    }

    private val viewModel by viewModels<TunerInstrumentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.header.backButton.setOnClickListener(::onBackClicked)
        binding.header.titleView.text = getString(R.string.txt_tuner_instrument)
        // Listeners go on each icon's parent LinearLayout, so an icon with any other parent gets
        // no click handling.
        bassModeViews.forEach {
            (it.parent as? LinearLayout)?.setOnClickListener { p -> onBassModeClicked(it, p) }
        }
        viewModel.bassMode.observe(this, ::updateBassModeSelection)
        viewModel.ukuleleSupported.observe(this, ::updateVisibility)
    }

    private fun updateBassModeSelection(bassMode: Mode) {
        bassModeViews.forEach {
            // For bassMode Ukulele, only fourthIcon gets the selected drawable.
            val ic = if (it.tag == bassMode) R.drawable.selected else R.drawable.unselected
            it.setImageResource(ic)
        }
    }

    private fun updateVisibility(sb: Boolean) {
        binding.fourthRow.also { if (sb) setVisible(it) else setGone(it) }
    }


    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onBassModeClicked(view: ImageView, it: View) {
        viewModel.changeBassMode(view.tag as Mode)
    }

}
