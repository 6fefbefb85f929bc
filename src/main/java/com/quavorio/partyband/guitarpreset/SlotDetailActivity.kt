/*
 * Shows the detail screen for the selected slot of a guitar preset and lets the user adjust its
 * knob values. The view model publishes slot items, and the activity takes the selected one, shows
 * the one detail view that matches its algorithm type and fills the header labels. Touching a knob
 * opens an adjust dialog with a copy of that knob's value and forwards the gesture so the dialog
 * follows the finger. The dialog is dismissed when the touch ends. An Exit event from the view
 * model returns to GuitarPresetActivity.
 */
package com.quavorio.partyband.guitarpreset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.quavorio.partyband.guitarpreset.widget.UiSlotValue
import com.quavorio.partyband.micsensitivity.SpacingItemDecoration
import com.quavorio.roundToInt
import com.quavorio.v5protocol.bean.devinfofeat.SlotValue
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5SlotItem
import com.quavorio.widget.AppCompatBaseActivity
import app.databinding.PresetSlotsBinding
import app.click.setGone
import app.click.setInvisible
import app.click.setVisible
import kotlinx.coroutines.launch
import app.util2.HapticHelper

class SlotDetailActivity : AppCompatBaseActivity() {
  val binding by lazy { PresetSlotsBinding.inflate(layoutInflater) }
  val viewModel by viewModels<SlotDetailViewModel>()

  /**
   * Set on each ACTION_DOWN and read by the later events of the same gesture, so moves and the
   * final up reach the dialog opened by that press.
   */
  private var adjustDialog: AdjustSlotValueDialog? = null

  private fun bindAmpSlot(item: SlotDetailItem) = with(binding.slotDetailView1) {
    this.algorithm = item.id
    this.setValues(item.uiValues)
    this.onKnobTouch = { id, ev -> onKnobTouch(view = this, value = id, ev = ev) }
  }

  /**
   * The cab view only receives the algorithm; it gets no values and no knob or tap callbacks.
   */
  private fun bindCabSlot(item: SlotDetailItem) = with(binding.slotDetailView2) {
    this.algorithm = item.id
  }

  private fun bindClassicSlot(item: SlotDetailItem) = with(binding.slotDetailView3) {
    this.algorithm = item.id
    this.setValues(item.uiValues)
    this.onKnobTouch = { id, ev -> onKnobTouch(view = this, value = id, ev = ev) }
    // Tap-tempo input from the classic view is passed straight to the view model with the tapped
    // value.
    this.onTimeTap = { _, value ->
      viewModel.timeTapping(value)
    }
  }

  private fun setupSlotList() = with(binding) {
    presetList.layoutManager = LinearLayoutManager(this@SlotDetailActivity, LinearLayoutManager.HORIZONTAL, false)
    presetList.adapter = SlotDetailAdapter(this@SlotDetailActivity)
    // Without an item animator, item updates redraw in place instead of running change animations.
    presetList.itemAnimator = null
    presetList.addItemDecoration(SpacingItemDecoration(12.roundToInt()))
  }

  private fun observeModel() = with(viewModel) {
    algorithmItems.observe(this@SlotDetailActivity) { onSlotsChanged(items = it) }
    lifecycleScope.launch {
      events.collect {
        when (it) {
          // With false, the activities above GuitarPresetActivity are finished and
          // GuitarPresetActivity itself stays open.
          PresetAction.Exit -> ActivityUtils.finishToActivity(GuitarPresetActivity::class.java, false)
          else -> {}
        }
      }
    }
  }

  private fun onSlotsChanged(items: List<SlotDetailItem>): Unit = with(binding) {
    // If no item is selected, the method returns early and the views keep their previous state.
    val selectedItem = items.firstOrNull { it.isSelect } ?: return
    val algorithmType = selectedItem.id.getAlgorithmType()
    // Each of the three blocks shows one view only for its own type and makes it invisible
    // otherwise, keeping its layout space. For example, an Amp item leaves view1 visible and bound
    // and views 2 and 3 invisible, while any other type hides all three.
    when (algorithmType) {
      UiAlgorithmType.Classic -> {
        slotDetailView3.setVisible()
        bindClassicSlot(item = selectedItem)
      }
      else -> slotDetailView3.setInvisible()
    }
    when (algorithmType) {
      UiAlgorithmType.Amp -> {
        slotDetailView1.setVisible()
        bindAmpSlot(item = selectedItem)
      }
      else -> slotDetailView1.setInvisible()
    }
    when (algorithmType) {
      UiAlgorithmType.Cab -> {
        slotDetailView2.setVisible()
        bindCabSlot(item = selectedItem)
      }
      else -> slotDetailView2.setInvisible()
    }
    with(loadingLayout) {
      val uiAlgorithm = selectedItem.id.toUiAlgorithm()
      secondLabel.text = getString(uiAlgorithm.name)
      // When the subtitle is null, firstLabel is gone rather than invisible, so it takes no space.
      uiAlgorithm.subtitle?.also {
        firstLabel.setVisible()
        firstLabel.setText(getString(it))
      } ?: firstLabel.setGone()
    }
  }

  private fun onKnobTouch(view: View, value: UiSlotValue, ev: MotionEvent) {
    when (ev.action) {
      MotionEvent.ACTION_DOWN -> {
        HapticHelper.tryHaptic(view)
        // The Gson round trip gives the dialog its own SlotValue instance rather than the one held
        // by the UiSlotValue.
        adjustDialog = AdjustSlotValueDialog(
          GsonUtils.fromJson(GsonUtils.toJson(value.value), SlotValue::class.java),
          onValueChanged = viewModel::onSlotValueAdjust
        ).also { it.show(supportFragmentManager, null) }
      }

      // Dismiss only after the pending touch events have been handled
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> Looper.getMainLooper().queue.addIdleHandler {
        adjustDialog?.dismiss()
        // Returning false removes the idle handler after it runs once.
        return@addIdleHandler false
      }
    }
    // Forward the knob gesture to the dialog's scale so it follows the finger
    adjustDialog?.binding?.scaleView?.mockOnTouchEvent(ev)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    with(binding.loadingLayout) {
      // The header's second image acts as a back button and closes this screen.
      secondImage.setOnClickListener { finish() }
    }
    setupSlotList()
    // Observers are registered after setContentView, so the first emission finds the views already
    // inflated.
    observeModel()
  }

  companion object {
    /**
     * bundleOf accepts only types a Bundle can hold and throws IllegalArgumentException for any
     * other type. Null slot items are stored as null extras.
     */
    fun start(context: Context, uuid: String, chNum: V5ChannelNumber, presetId: Int, slotItem: V5SlotItem?, savedSlotItem: V5SlotItem?) {
      context.startActivity(
        Intent(context, SlotDetailActivity::class.java).apply {
          putExtras(
            bundleOf(
              "uuid" to uuid,
              "chNum" to chNum,
              "presetId" to presetId,
              "slotItem" to slotItem,
              "savedSlotItem" to savedSlotItem,
            )
          )
        }
      )
    }
  }
}
