/*
 * Shows clock themes in a two-column grid so the user can pick a screen saver. onCreate sets the
 * layout, then the toolbar, then the grid, and then starts collecting the view model's screenData
 * flow. Each Success state replaces the adapter's list, and a tap on an item goes back to the view
 * model through onThemeSelected. Other screens open this activity with start, which passes a UUID
 * extra.
 */
package com.quavorio.product.controls.screendisplay.horizon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.quavorio.hkone.DisplayUtil
import com.quavorio.log.DebugLog
import com.quavorio.product.controls.screendisplay.horizon.SetScreenSaverViewModel.UiState
import com.quavorio.widget.AppCompatBaseActivity
import app.databinding.RecyclerListBinding
import ids.StringIds
import kotlinx.coroutines.launch

class SetScreenSaverActivity : AppCompatBaseActivity() {

    private val binding by lazy { RecyclerListBinding.inflate(layoutInflater) }

    private val viewModel by viewModels<SetScreenSaverViewModel>()

    /**
     * The click lambda reads viewModel only when an item is tapped, so building the adapter as a
     * field does not touch the view model before onCreate.
     */
    private val adapter = ScreenSaverAdapter(
        onItemClick = { viewModel.onThemeSelected(it) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupRecyclerView()
        observeUiState()
    }

    private fun setupToolbar() {
        binding.toolbar.titleText.text = getString(StringIds.screenSaverTitle)
        binding.toolbar.backButton.setOnClickListener(this::onBackClicked)
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.also { recyclerView ->
            recyclerView.itemAnimator = null
            recyclerView.layoutManager = GridLayoutManager(this, 2)
            recyclerView.adapter = adapter
            val spacing = DisplayUtil.dp(this, 12f)
            // This check keeps one spacing decoration if setup runs again on the same
            // RecyclerView, because added decorations stack.
            if (recyclerView.itemDecorationCount == 0) {
                // The span count 2 must match the GridLayoutManager's column count.
                recyclerView.addItemDecoration(GridSpaceItemDecoration(2, spacing, false))
            }
        }
    }

    private fun observeUiState() {
        // lifecycleScope cancels this collection when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.screenData.collect { handleUiState(it) }
        }
    }

    private fun handleUiState(value: UiState) {
        DebugLog.debug("SetScreenSaverActivity","observeUiState screenData=$value")
        // Loading leaves the last submitted list on screen.
        when (value) {
            is UiState.Loading -> {
                // nothing to show while loading
            }

            is UiState.Success -> {
                adapter.submitList(value.clockThemeList)
            }
        }
    }

    companion object {
        fun start(act: Activity, uuid: String) {
            // The extra is stored under the key "UUID", so the receiving side must read that same
            // key.
            val bundle = bundleOf("UUID" to uuid)
            val intent = Intent(act, SetScreenSaverActivity::class.java)
            intent.putExtras(bundle)
            act.startActivity(intent)
        }
    }

}
