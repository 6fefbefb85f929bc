/*
 * Shows the list of supported languages in a vertical RecyclerView and passes a tapped entry to
 * the view model. onCreate builds the view, sets up the toolbar and list, then starts collecting
 * the view model's screenData. Each Success state replaces the adapter's list, and Loading leaves
 * whatever is already shown.
 */
package com.quavorio.product.setting.horizon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.RecyclerScreenBinding
import ids.StringResources
import com.quavorio.log.DebugLog
import com.quavorio.widget.AppCompatBaseActivity
import kotlinx.coroutines.launch

class ProductLanguageActivity : AppCompatBaseActivity() {

    companion object Launcher {
        fun start(
            act: Activity,
            uuid: String,
        ) {
            // The uuid travels as the "UUID" extra, so any reader must use that exact key.
            val bundle =
                bundleOf(
                    "UUID" to uuid,
                )
            val intent = Intent(act, ProductLanguageActivity::class.java)
            bundle?.let { intent.putExtras(it) }

            act.startActivity(intent)
        }
    }

    /**
     * Lazy, so inflation waits until onCreate first reads binding and layoutInflater is ready.
     */
    private val binding by lazy { RecyclerScreenBinding.inflate(layoutInflater) }

    private val viewModel: ProductLanguageViewModel by viewModels()

    /**
     * Built with the activity, but the click lambda only calls the view model when a row is
     * tapped, after onCreate.
     */
    private val adapter =
        LanguageAdapter(
            onItemClick = { this.onLanguageSelected(it) },
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupRecyclerView()
        observeUiState()
    }

    private fun setupToolbar() {
        binding.toolbar.titleText.setText(getString(StringResources.languageSettingTitle))
        binding.toolbar.backButton.setOnClickListener { this.onBackClicked(it) }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun setupRecyclerView() {
        // With no item animator, list changes from submitList appear without change animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
    }

    private fun observeUiState() {
        // lifecycleScope keeps collecting until the activity is destroyed, including while it is
        // stopped.
        lifecycleScope.launch {
            viewModel.screenData.collect { this@ProductLanguageActivity.handleState(it) }
        }
    }

    private fun handleState(state: ProductLanguageViewModel.UiState) {
        DebugLog.debug("ProductLanguageActivity", "screenData=$state")
        when (state) {
            is ProductLanguageViewModel.UiState.Loading -> {
                // nothing is rendered while loading
            }
            is ProductLanguageViewModel.UiState.Success -> {
                this@ProductLanguageActivity.renderScreenData(state)
            }
        }
    }

    private fun renderScreenData(screenData: ProductLanguageViewModel.UiState.Success) {
        // The Success state's supportLanguageList becomes the adapter's list.
        adapter.submitList(screenData.supportLanguageList)
    }

    private fun onLanguageSelected(it: ProductLanguageBean) {
        viewModel.selectLanguage(it)
    }
}
