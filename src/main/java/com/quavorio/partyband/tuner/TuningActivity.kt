/*
 * Shows the tuner string picker for one device: a header with a close button, a title naming the
 * instrument type, and one row per tuner string. The activity only observes selectedString from
 * TuningViewModel. Each new value retitles the screen, builds the rows if none exist, and restyles
 * every row to mark the current one. Tapping a row passes its string back to the view model, which
 * writes it to the device and republishes it.
 */
package com.quavorio.partyband.tuner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.distinctUntilChanged
import app.databinding.HeaderedLayoutBinding
import app.databinding.TextPairItemBinding
import ids.DrawableIds
import ids.ResourceIds
import app.ids.StringIds
import com.quavorio.roundToInt
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerString
import com.quavorio.widget.AppCompatBaseActivity

class TuningActivity : AppCompatBaseActivity() {
    /**
     * Lazy, so the layout is inflated on first use in onCreate, after the activity has a
     * layoutInflater.
     */
    private val binding: HeaderedLayoutBinding by lazy { createBinding() }
    private val viewModel: TuningViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupViews()
        // Observing starts after setupViews, so the header is ready before the first string
        // arrives.
        observeViewModel()
    }

    private fun createBinding(): HeaderedLayoutBinding {
        return HeaderedLayoutBinding.inflate(layoutInflater)
    }

    private fun setupViews() {
        binding.includedHeader.closeButton.setOnClickListener(::closeActivity)
        binding.includedHeader.titleText.text = getString(ResourceIds.sessionname)
    }

    private fun closeActivity(view: View) {
        finish()
    }

    private fun observeViewModel() {
        // distinctUntilChanged skips re-emissions of an equal string, so rows are not rebuilt or
        // restyled for repeats.
        viewModel.selectedString.distinctUntilChanged().observe(this, ::onStringChanged)
    }

    private fun onStringChanged(string: V5TunerString.TString) {
        binding.titleView.text = stringTypeLabel(this, string.stringType)
        populateStringButtons(string)
        updateStringViews(string)
    }

    /**
     * Each row carries its TString as the view tag. The row whose tag equals the current string
     * gets the selected color and icon, and all other rows get the normal ones.
     */
    private fun updateStringViews(currentString: V5TunerString.TString) {
        binding.llContainer.children.forEach {
            val subViewBinding = TextPairItemBinding.bind(it)
            if (currentString == it.tag) {
                subViewBinding.titleText.setTextColor(this.getColor(StringIds.tuner_string_selected))
                subViewBinding.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, DrawableIds.ic_tuner_string_selected, 0)
            } else {
                subViewBinding.titleText.setTextColor(this.getColor(StringIds.tuner_string_normal))
                subViewBinding.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, DrawableIds.ic_tuner_string_normal, 0)
            }
        }
    }

    private fun populateStringButtons(currentString: V5TunerString.TString) {
        binding.llContainer.let { container ->
            // The buttons are built only once; later updates just restyle them
            if (container.childCount == 0) {
                // The row set comes from the string type seen on the first emission; later
                // emissions with another type keep these rows.
                V5TunerString.getTunerStringByStringType(currentString.stringType).forEach {
                    val itemBinding = TextPairItemBinding.inflate(layoutInflater)
                    itemBinding.valueText.text = it.mName

                    // Names are concatenated and digits removed. For example, names "E4" and "B3"
                    // give "EB".
                    itemBinding.titleText.text = it.stringNames.joinToString("").filterNot { it.isDigit() }
                    // The tag is what updateStringViews compares against the selected string.
                    itemBinding.root.tag = it
                    // The click hands this row's TString to the view model; the row restyles only
                    // after selectedString changes.
                    itemBinding.root.setOnClickListener { v -> selectString(it, v) }
                    container.addView(itemBinding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 56.roundToInt()))
                }
            }
        }
    }

    private fun selectString(string: V5TunerString.TString, view: View) {
        viewModel.selectString(string)
    }

    companion object {
        /**
         * The device uuid travels under the key "uuid", which TuningViewModel reads from its
         * SavedStateHandle.
         */
        fun start(context: Context, uuid: String) {
            val bundle = bundleOf("uuid" to uuid)
            Intent(context, TuningActivity::class.java).apply {
                this.putExtras(bundle)
                context.startActivity(this)
            }
        }
    }
}
