/*
 * Shows one preset page as a row of effect slot icons with labels, fed by a per-page view model
 * built on a shared preset view model. The preset id comes from the arguments set in newInstance.
 * onCreateView and onResume both ask the page model to fetch the preset. onViewCreated wires the
 * save buttons, reveals the view groups for the activity's page type, and observes every slot's
 * live data. Each slot update redraws the icon and label, shifts bypassed slots, and attaches
 * gestures: swipes change bypass and a tap opens the slot detail screen.
 */
package com.quavorio.partyband.guitarpreset

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.quavorio.partyband.guitarpreset.widget.SwipeGestureListener
import com.quavorio.roundToInt
import databinding.GuitarPresetPageBinding
import app.click.setInvisible
import app.click.setVisible
import app.click.withOpacity
import app.util2.HapticHelper
import kotlinx.coroutines.launch
import resources.R

class GuitarPresetPageFragment : Fragment() {
    /**
     * The `!!` throws only when the fragment has no arguments at all. A bundle without the key
     * yields 0 from getInt.
     */
    private val presetId by lazy {
        arguments?.getInt("presetId")!!
    }

    private val viewModel by lazy {
        // Scoped to GuitarPresetViewModelOwner rather than this fragment, so every page shares the
        // same preset, device and channel state.
        ViewModelProvider(GuitarPresetViewModelOwner).get(GuitarPresetViewModel::class.java)
    }
    /**
     * Scoped to this fragment; the factory gives each page its own model, bound to the shared
     * model and this page's preset id.
     */
    private val pageViewModel by lazy {
        ViewModelProvider(
            this,
            PresetPageViewModelFactory(viewModel, presetId)
        ).get(GuitarPresetPageViewModel::class.java)
    }
    /**
     * Inflated once and reused, so onCreateView always returns the same root.
     */
    private val binding by lazy {
        GuitarPresetPageBinding.inflate(layoutInflater)
    }
    /**
     * Requires the host activity to be GuitarPresetActivity; any other host throws
     * ClassCastException.
     */
    private val pageType by lazy {
        (requireActivity() as GuitarPresetActivity).pageType
    }
    /**
     * Lists the view groups made visible for each page type; a type missing from this map reveals
     * nothing.
     */
    private val pageGroups by lazy {
        mapOf(
            PresetPageType.Guitar to listOf(
                binding.gNoiseGate,
                binding.gCompressor,
                binding.gWah,
                binding.llAmp,
                binding.llCab,
                binding.gMod,
                binding.gDelay,
                binding.gReverb
            ),
            PresetPageType.Mic to listOf(binding.gMicSlot1, binding.gMicSlot2, binding.gMicSlot3)
        )
    }

    private fun setupListeners() {
        binding.tvSave.setOnClickListener {
            viewModel.savePreset()
        }
        // Does nothing without a current item. The coroutine waits for the duplicate-save screen,
        // and a null result skips saving.
        binding.tvSaveAs.setOnClickListener {
            viewModel.currentItem()?.let {
                lifecycleScope.launch {
                    DuplicateSaveActivity.start(requireContext(), PageType.Save, it)
                        ?.let { result ->
                            viewModel.saveAsPreset(result.name, result.genre)
                        }
                }
            }
        }

        val page = pageGroups[pageType]
        if (page != null) {
            for (view in page) {
                view.setVisible()
            }
        }
    }

    private fun observeSlots() {
        pageViewModel.fx1Slot.observe(viewLifecycleOwner) {
            bindSlotItem(it, binding.ivNoiseGate, binding.tvNoiseGate)
        }
        pageViewModel.fx2Slot.observe(viewLifecycleOwner) {
            bindSlotItem(it, binding.ivCompressor, binding.tvCompressor)
        }
        pageViewModel.fx3Slot.observe(viewLifecycleOwner) {
            bindSlotItem(it, binding.ivWah, binding.tvWah)
        }
        pageViewModel.ampSlot.observe(viewLifecycleOwner) {
            bindSlotItem(it, binding.ivAmp, binding.tvAmp, binding.llAmp)
        }
        pageViewModel.cabSlot.observe(viewLifecycleOwner) {
            bindSlotItem(it, binding.ivCab, binding.tvCab, binding.llCab)
        }
        pageViewModel.modSlot.observe(viewLifecycleOwner) {
            bindSlotItem(it, binding.ivMod, binding.tvMod)
        }
        pageViewModel.delaySlot.observe(viewLifecycleOwner) {
            bindSlotItem(it, binding.ivDelay, binding.tvDelay)
        }
        pageViewModel.reverbSlot.observe(viewLifecycleOwner) {
            bindSlotItem(it, binding.ivReverb, binding.tvReverb)
        }
        // setInvisible keeps gOptional's layout space, so toggling bypass does not reflow the
        // page.
        pageViewModel.bypassState.observe(viewLifecycleOwner) {
            if (it) {
                binding.gOptional.setVisible()
            } else {
                binding.gOptional.setInvisible()
            }
        }
        // These three observers fill the mic slots shown on the Mic page type.
        pageViewModel.auxSlot.observe(viewLifecycleOwner) {
            bindSlotItem(it, binding.ivMicSlot1, binding.tvMicSlot1)
        }
        pageViewModel.spareSlot.observe(viewLifecycleOwner) {
            bindSlotItem(it, binding.ivMicSlot2, binding.tvMicSlot2)
        }
        pageViewModel.reservedSlot.observe(viewLifecycleOwner) {
            bindSlotItem(it, binding.ivMicSlot3, binding.tvMicSlot3)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindSlotItem(
        item: MiniSlotItem,
        iv: ImageView,
        tv: TextView,
        container: ViewGroup? = null
    ) {
        // The offset stays 0 for active slots; bypassed or empty slots get the value from
        // (-16).roundToInt() instead.
        var y = 0f
        binding.gLine.setVisible()
        // Bypassed or empty slots are shifted
        if (item.bypass || item.resIds == null) {
            y = (-16).roundToInt().toFloat()
        }

        // An empty slot stops here, after gLine is shown but before the image, label, offset and
        // touch listener are set. A view that was bound earlier keeps what it had.
        val resIds = item.resIds ?: return

        iv.apply {
            // resIds is non-null past the return above, so only bypass decides the branch. Both
            // branches show the same image: bypassed slots get a tint at 60% opacity, and active
            // ones clear any leftover tint.
            if (item.resIds == null || item.bypass) {
                setImageResource(resIds.imgWithKnob)
                setColorFilter(
                    context.getColor(R.color.iconBypassed).withOpacity(0.6f),
                    PorterDuff.Mode.SRC_ATOP
                )
            } else {
                setImageResource(resIds.imgWithKnob)
                clearColorFilter()
            }

            // Amp and cab pass a container and move as one unit, which is done at the end of this
            // method. Other slots move their icon and label separately.
            if (container == null) {
                setTranslationY(y)
            }

            // A new detector is built on every update and replaces the previous touch listener.
            // Swipe up bypasses the slot, swipe down re-enables it, and a tap opens the slot
            // details, which throws if viewModel.device is null. onScroll stops the parent from
            // taking over the gesture.
            val swipeListener = GestureDetector(
                requireContext(),
                SwipeGestureListener(
                    onSwipeUp = {
                        HapticHelper.tryHaptic(this)
                        pageViewModel.applySlotBypass(item.slot, true)
                    },
                    onSwipeDown = {
                        HapticHelper.tryHaptic(this)
                        pageViewModel.applySlotBypass(item.slot, false)
                    },
                    onTap = {
                        HapticHelper.tryHaptic(this)
                        SlotDetailActivity.start(
                            requireContext(),
                            viewModel.device?.uuid!!,
                            viewModel.chNum,
                            presetId,
                            item.slot,
                            pageViewModel.findSlotItem(item.slot.slotId)
                        )
                    },
                    onScroll = {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                )
            )
            // The detector's return value decides whether the touch counts as consumed.
            setOnTouchListener { view, event ->
                swipeListener.onTouchEvent(event)
            }
        }

        tv.apply {
            setTextColor(
                requireContext().getColor(
                    when {
                        // Edited is checked first, so a slot that is both edited and bypassed
                        // shows the edited colour.
                        item.edited -> R.color.textEdited
                        item.bypass -> R.color.textBypassed
                        else -> R.color.textNormal
                    }
                )
            )
            setText(getString(resIds.name))

            if (container == null) {
                setTranslationY(y)
            }
        }

        if (container != null) {
            container.setTranslationY(y)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onResume also fetches, so the first display fetches twice and each later resume
        // refreshes the data.
        pageViewModel.fetchPreset()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        pageViewModel.fetchPreset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered here because viewLifecycleOwner exists only once the view has
        // been created.
        setupListeners()
        observeSlots()
        (requireActivity() as GuitarPresetActivity).adapter.refreshGuideVisibility()
    }

    companion object {
        /**
         * Stores presetId in the arguments so it can be read again after the fragment is
         * recreated.
         */
        fun newInstance(presetId: Int) = GuitarPresetPageFragment().apply {
            arguments = bundleOf("presetId" to presetId)
        }
    }
}
