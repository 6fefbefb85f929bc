/*
 * Shows a swipeable pager of presets for one device channel. The launching intent carries the
 * device uuid, channel number and page type. The view model lives in a shared store and drives the
 * screen through three live values: selected index, selected item and editing flag. These move the
 * ViewPager2, fill the current-preset bar and lock swiping. In the other direction, only user
 * drags push a page choice back to the model. Model events open confirm or prompt dialogs, and
 * confirm answers complete the event's result; the store is cleared once the screen finishes for
 * good.
 */
package com.quavorio.partyband.guitarpreset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import app.databinding.MainPagerBinding
import app.click.setGone
import app.click.setVisible
import app.ids.DrawableRes
import ids.ResourceIds

import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.partyband.widget.AlphaPageTransformer
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.widget.AppCompatBaseActivity
import com.quavorio.widget.BtnType
import com.quavorio.widget.ConfirmDialog
import com.quavorio.widget.PromptDialog

import kotlinx.coroutines.launch

class GuitarPresetActivity : AppCompatBaseActivity() {

    val binding by lazy { createBinding() }
    /**
     * Built on first access from the intent extras, so a missing "uuid" or "chNum" extra throws at
     * that point.
     */
    val viewModel by lazy { createViewModel() }
    val adapter by lazy { createAdapter() }
    val pageType by lazy { createPageType() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, windowInsetsCompat: WindowInsetsCompat ->
            applyWindowInsets(view, windowInsetsCompat)
        }

        // The pager gets its adapter and page callback before observeModel starts feeding model
        // values that move it.
        setupButtons()
        setupPager()
        observeModel()

        // Creates the guide controller right away
        adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model lives in a shared store, so it is dropped together with this screen
        // unless the screen is only being recreated for a configuration change
        if (!isChangingConfigurations) {
            GuitarPresetViewModelOwner.viewModelStore.clear()
        }
    }

    private fun setupButtons() {
        binding.includedTop.titleText.text = getString(ResourceIds.presetPageTitle)
        binding.includedTop.closeButton.setOnClickListener(::onCloseClick)

        binding.includedTop.nextButton.apply {
            setText(getString(ResourceIds.topBarButtonText))
            btnType(BtnType.Flat)
            setOnClickListener(::onNextClick)
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onNextClick(view: View) {
        // A missing adapter counts as zero pages, so the guide is shown only when the pager has at
        // least one page.
        val range = binding.vp2.adapter?.itemCount ?: 0

        if (range > 0) {
            adapter.showGuide()
        }
    }

    private fun updateCurrentPreset(item: UiPresetSimpleItem?) {
        val layout = binding.buttonBar

        // A null item hides the whole bar, so there is no stale click handler pointing at an old
        // preset.
        if (item == null) {
            layout.setGone()
            return
        }

        layout.setVisible()
        layout.setOnClickListener { v: View ->
            onCurPresetClick(item, v)
        }

        binding.titleText.text = item.presetName

        val icon = binding.imageClose

        // The device icon appears only when the item is on the device and its id is listed for the
        // current channel. A channel with no entry yields null, which is not true, so the icon is
        // hidden.
        if (item.onDevice && viewModel.onProductPresetIds[viewModel.chNum]?.contains(item.presetId) == true) {
            icon.setVisible()
            // A null device falls back to the default icon, as does a device that is not solo.
            icon.setImageResource(viewModel.device?.run {
                if (this.isSolo) DrawableRes.soloDeviceIcon else DrawableRes.defaultDeviceIcon
            } ?: DrawableRes.defaultDeviceIcon)
            return
        }

        icon.setGone()
    }

    private fun onCurPresetClick(item: UiPresetSimpleItem, view: View) {
        // Runs in a coroutine so the arrow can stay turned while the list dialog is open and be
        // turned back once showAndAwait returns.
        lifecycleScope.launch {
            binding.imageLeft.rotation = 180.0f

            val dialog = PresetSimpleListDialog.newInstance(
                viewModel.presetSimpleList,
                item.presetId,
                viewModel.genres
            )
            // Only the model is told about the choice. The pager and bar then follow through the
            // selectedIndexLive and selectedItemLive observers.
            dialog.onPresetSelected = {
                viewModel.selectPreset(it.presetId)
            }
            dialog.showAndAwait(supportFragmentManager)

            binding.imageLeft.rotation = 0.0f
        }
    }

    private fun updateMoreButton(item: UiPresetSimpleItem?) {
        val moreButton = binding.imageRight

        if (item == null) {
            moreButton.setGone()
            return
        }

        moreButton.setVisible()
        moreButton.setOnClickListener { view: View ->
            onMoreClick(view)
        }
    }

    private fun onMoreClick(v: View) {
        OperationDialog(this).show(supportFragmentManager, null)
    }

    private fun setupPager() {
        val pager = binding.vp2

        if (pager.adapter == null) {
            pager.adapter = GuitarPresetPagerAdapter(this, pager)
        }

        // The tag marks that the callback and transformer are already set
        if (pager.tag == null) {
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Records whether the current scroll began with a finger drag; it is reset only
                // when the pager goes idle.
                private var userDragging = false
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)

                    when (state) {
                        ViewPager2.SCROLL_STATE_IDLE -> {
                            userDragging = false
                        }

                        ViewPager2.SCROLL_STATE_DRAGGING -> {
                            userDragging = true
                        }

                        // Settling leaves the flag as it is, so a page reached by a fling after a
                        // drag still counts as the user's choice.
                        ViewPager2.SCROLL_STATE_SETTLING -> {
                            return
                        }
                    }
                }

                // Only a user drag selects a preset; any other page change snaps back to the model's index
                override fun onPageSelected(position: Int) {
                    if (userDragging) {
                        viewModel.selectPresetAt(position)
                        return
                    }

                    // For example, if the model index is 2 and a non-drag change lands on page 4,
                    // the pager jumps back to 2 without animation. A null model index sends it to
                    // page 0.
                    if (viewModel.selectedIndexLive.value == null || position != viewModel.selectedIndexLive.value) {
                        binding.vp2.setCurrentItem(
                            viewModel.selectedIndexLive.value ?: 0, false
                        )
                    }

                }
            })

            pager.setPageTransformer(AlphaPageTransformer(0.3f))
            pager.tag = true
        }
    }

    private fun observeModel() {
        // Observers are bound to this activity's lifecycle, so updates stop once it is destroyed.
        viewModel.selectedIndexLive.observe(this) {
            onCurrentIndexChanged(it)
        }

        viewModel.selectedItemLive.observe(this) {
            onPresetItemChanged(it)
        }

        viewModel.editingLive.observe(this) {
            onLockChanged(it)
        }

        // Each ConfirmB or ConfirmC event carries a result that the dialog's confirm or cancel
        // callback completes with true or false. A Prompt event is only shown, and any other event
        // is ignored.
        lifecycleScope.launch {
            viewModel.eventFlow.collect {
                when (it) {
                    is GuitarPresetEvent.ConfirmB -> ConfirmDialog(
                        this@GuitarPresetActivity,
                        getString(ResourceIds.confirmBTitle),
                        { onConfirmB(it) },
                        { onCancelB(it) },
                        getString(ResourceIds.confirmBAction)
                    ).show()

                    is GuitarPresetEvent.ConfirmC -> ConfirmDialog(
                        this@GuitarPresetActivity,
                        getString(ResourceIds.confirmCTitle),
                        { onConfirmC(it) },
                        { onCancelC(it) },
                        getString(ResourceIds.confirmCAction)
                    ).show()

                    is GuitarPresetEvent.Prompt -> PromptDialog(
                        this@GuitarPresetActivity,
                        getString(ResourceIds.promptTitle),
                        false,
                        image = getDrawable(DrawableRes.promptIcon),
                        description = getString(ResourceIds.promptMessage)
                    ).show()

                    else -> Unit
                }
            }
        }
    }

    /**
     * The cast holds because this callback is wired only in the ConfirmB branch; whoever awaits
     * result receives true.
     */
    private fun onConfirmB(presetEvent: GuitarPresetEvent) {
        (presetEvent as GuitarPresetEvent.ConfirmB).result.complete(true)
    }

    private fun onCancelB(presetEvent: GuitarPresetEvent) {
        (presetEvent as GuitarPresetEvent.ConfirmB).result.complete(false)
    }

    private fun onConfirmC(presetEvent: GuitarPresetEvent) {
        (presetEvent as GuitarPresetEvent.ConfirmC).result.complete(true)
    }

    private fun onCancelC(presetEvent: GuitarPresetEvent) {
        (presetEvent as GuitarPresetEvent.ConfirmC).result.complete(false)
    }

    private fun onCurrentIndexChanged(index: Int) {
        // Posting defers the page move until the pager has handled its pending work, such as the
        // adapter's first layout.
        binding.vp2.post {
            setPagerIndex(index)
        }
    }

    private fun setPagerIndex(index: Int) {
        val pager = binding.vp2
        pager.setCurrentItem(index, true)
    }

    private fun onPresetItemChanged(item: UiPresetSimpleItem?) {
        updateCurrentPreset(item)
        updateMoreButton(item)
    }

    private fun onLockChanged(locked: Boolean) {
        // Editing turns off swiping only; setCurrentItem calls from the model still move the
        // pager.
        binding.vp2.isUserInputEnabled = !locked
    }

    private fun applyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        // System bar insets are applied as padding: the bottom inset on the pager, the top inset
        // on the top bar, and both on the guide layout. Each view keeps its current padding on the
        // other sides.
        val insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())

        binding.vp2.run {
            setPadding(
                this.paddingLeft,
                this.paddingTop,
                this.paddingRight,
                insets.bottom
            )
        }

        binding.includedTop.root.run {
            setPadding(
                this.paddingLeft,
                insets.top,
                this.paddingRight,
                this.paddingBottom
            )
        }

        binding.clGuide.run {
            setPadding(
                this.paddingLeft,
                insets.top,
                this.paddingRight,
                insets.bottom
            )
        }

        // Returning CONSUMED stops these insets from being passed further down to child views.
        return WindowInsetsCompat.CONSUMED
    }

    private fun createPageType(): PresetPageType {
        // A missing or wrongly typed "pageType" extra makes this cast throw.
        return intent.getSerializableExtra("pageType") as PresetPageType
    }

    private fun createViewModel(): GuitarPresetViewModel {
        // The owner is a shared object rather than this activity, so the model survives recreation
        // and is cleared only in onDestroy. If the store already holds a GuitarPresetViewModel,
        // that instance is returned and the factory's arguments are not used.
        return ViewModelProvider(
            GuitarPresetViewModelOwner,
            GuitarPresetViewModelFactory(
                intent.getStringExtra("uuid")!!,
                intent.getSerializableExtra("chNum") as V5ChannelNumber
            )
        )[GuitarPresetViewModel::class.java]
    }

    private fun createBinding(): MainPagerBinding {
        return MainPagerBinding.inflate(this.getLayoutInflater())
    }

    private fun createAdapter(): GuideController {
        return GuideController(this)
    }

    companion object {
        fun launch(
            context: Context,
            device: PartyBandDevice,
            chNum: V5ChannelNumber,
            pageType: PresetPageType = PresetPageType.Guitar
        ) {
            // These keys must match the ones read back in createViewModel and createPageType.
            val bundle = bundleOf(
                "uuid" to device.uuid,
                "chNum" to chNum,
                "pageType" to pageType
            )

            Intent(context, GuitarPresetActivity::class.java)
                .let {
                    if (bundle != null) {
                        it.putExtras(bundle)
                    }

                    context.startActivity(it)
                }
        }
    }
}
