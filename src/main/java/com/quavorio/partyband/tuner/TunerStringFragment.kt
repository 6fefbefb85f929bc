/*
 * Shows a string-instrument tuner screen whose layout is driven by a shared TunerViewModel. Four
 * lists of tone views, one per instrument, each carry their tuner string mode as a tag. Clicks
 * send that tag to the view model, and four LiveData observers feed the view back. The bass mode
 * picks which group and Lottie animation are shown. Tuning results and the selected string set
 * each tone view's state and the animation frame. Tuner string names label the visible tone views
 * by position.
 */
package com.quavorio.partyband.tuner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import app.click.setGone
import app.click.setVisible
import app.databinding.PartyBandTunerBinding
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerBassMode
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerMode
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerString

class TunerStringFragment : Fragment() {
    /**
     * Lazily inflated on first access, so onCreateView returns this binding's root and every tone
     * list below refers to views from it.
     */
    private val binding: PartyBandTunerBinding by lazy {
        PartyBandTunerBinding.inflate(layoutInflater)
    }

    private val viewModel by activityViewModels<TunerViewModel>()

    /**
     * Each list is ordered from the highest string number down, so index 0 is String6 here. The
     * tag is set only when a list is first read, which initView does before any click or highlight
     * reads tags.
     */
    private val guitar33Tones by lazy {
        listOf(binding.toneViewSix.also { it.tag = V5TunerMode.Mode.String6 },
            binding.toneViewFive.also { it.tag = V5TunerMode.Mode.String5 },
            binding.toneViewFour.also { it.tag = V5TunerMode.Mode.String4 },
            binding.toneViewThree.also { it.tag = V5TunerMode.Mode.String3 },
            binding.toneViewTwo.also { it.tag = V5TunerMode.Mode.String2 },
            binding.toneViewOne.also { it.tag = V5TunerMode.Mode.String1 })
    }

    private val guitar6Tones by lazy {
        listOf(binding.toneViewTwelve.also { it.tag = V5TunerMode.Mode.String6 },
            binding.toneViewEleven.also { it.tag = V5TunerMode.Mode.String5 },
            binding.toneViewTen.also { it.tag = V5TunerMode.Mode.String4 },
            binding.toneViewNine.also { it.tag = V5TunerMode.Mode.String3 },
            binding.toneViewEight.also { it.tag = V5TunerMode.Mode.String2 },
            binding.toneViewSeven.also { it.tag = V5TunerMode.Mode.String1 })
    }

    private val bassTones by lazy {
        listOf(binding.toneViewSixteen.also { it.tag = V5TunerMode.Mode.String4 },
            binding.toneViewFifteen.also { it.tag = V5TunerMode.Mode.String3 },
            binding.toneViewFourteen.also { it.tag = V5TunerMode.Mode.String2 },
            binding.toneViewThirteen.also { it.tag = V5TunerMode.Mode.String1 })
    }

    private val ukuleleTones by lazy {
        listOf(binding.toneViewTwenty.also { it.tag = V5TunerMode.Mode.String4 },
            binding.toneViewNineteen.also { it.tag = V5TunerMode.Mode.String3 },
            binding.toneViewEighteen.also { it.tag = V5TunerMode.Mode.String2 },
            binding.toneViewSeventeen.also { it.tag = V5TunerMode.Mode.String1 })
    }


    /**
     * Frame numbers per string inside each Lottie file. For Guitar33, String6 shows frame 0 and
     * String1 frame 5. Frame 6 is used when no string is selected. The four-string entries stop at
     * frame 3, with 4 as the default.
     */
    private val animationConfigs = mapOf(
        V5TunerBassMode.Mode.Guitar33 to
            ViolinLottie(
                lottieJsonFilePath = "lottie/partyband/guitar33/guitar33.json",
                imageAssetsFolder = "lottie/partyband/guitar33/",
                stringsHighlightFrameNumber = mapOf(
                    V5TunerMode.Mode.String1 to 5,
                    V5TunerMode.Mode.String2 to 4,
                    V5TunerMode.Mode.String3 to 3,
                    V5TunerMode.Mode.String4 to 2,
                    V5TunerMode.Mode.String5 to 1,
                    V5TunerMode.Mode.String6 to 0
                ),
                defaultFrameNumber = 6
            ),
        V5TunerBassMode.Mode.Guitar6InLine to
            ViolinLottie(
                lottieJsonFilePath = "lottie/partyband/guitar_6_in_line/guitar_6_in_line.json",
                imageAssetsFolder = "lottie/partyband/guitar_6_in_line/",
                stringsHighlightFrameNumber = mapOf(
                    V5TunerMode.Mode.String1 to 5,
                    V5TunerMode.Mode.String2 to 4,
                    V5TunerMode.Mode.String3 to 3,
                    V5TunerMode.Mode.String4 to 2,
                    V5TunerMode.Mode.String5 to 1,
                    V5TunerMode.Mode.String6 to 0
                ),
                defaultFrameNumber = 6
            ),
        V5TunerBassMode.Mode.Bass4String to ViolinLottie(
            lottieJsonFilePath = "lottie/partyband/bass/bass.json",
            imageAssetsFolder = "lottie/partyband/bass/",
            stringsHighlightFrameNumber = mapOf(
                V5TunerMode.Mode.String1 to 3,
                V5TunerMode.Mode.String2 to 2,
                V5TunerMode.Mode.String3 to 1,
                V5TunerMode.Mode.String4 to 0
            ),
            defaultFrameNumber = 4
            ),
        V5TunerBassMode.Mode.Ukulele to ViolinLottie(
            lottieJsonFilePath = "lottie/partyband/ukulele/ukulele.json",
            imageAssetsFolder = "lottie/partyband/ukulele/",
            stringsHighlightFrameNumber = mapOf(
                V5TunerMode.Mode.String1 to 3,
                V5TunerMode.Mode.String2 to 2,
                V5TunerMode.Mode.String3 to 1,
                V5TunerMode.Mode.String4 to 0
            ),
            defaultFrameNumber = 4
        )
    )


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        //监听数据
        observeViewModel()
    }

    private fun initView() {
        (guitar33Tones + guitar6Tones + bassTones + ukuleleTones).forEach { toneView ->
            toneView.setOnClickListener {
                // The tag set in the list initializers is the only link between a tone view and
                // its string mode.
                viewModel.setTunerMode(toneView.tag as V5TunerMode.Mode)
            }
        }
    }

    private fun observeViewModel() {
        // distinctUntilChanged keeps a repeated identical bass mode from reloading the animation
        // and resetting its frame.
        viewModel.getBassMode().distinctUntilChanged().observe(viewLifecycleOwner, ::applyBassMode)
        viewModel.getResultsByMode().observe(viewLifecycleOwner, ::onPerfectStringsChanged)
        viewModel.getSelectedMode().distinctUntilChanged().observe(viewLifecycleOwner, ::onActiveStringChanged)
        // Names are applied to whichever group matches the bass mode at the moment of emission.
        viewModel.getTunerString().observe(viewLifecycleOwner, ::applyToneNames)
    }

    private fun applyBassMode(mode: V5TunerBassMode.Mode) {
        // All four groups are hidden first, so exactly one is visible after the when below.
        binding.g33Guitar.setGone()
        binding.g6Guitar.setGone()
        binding.gBass.setGone()
        binding.gUkulele.setGone()
        when (mode) {
            V5TunerBassMode.Mode.Guitar33 -> {
                binding.g33Guitar.setVisible()
            }

            V5TunerBassMode.Mode.Guitar6InLine -> {
                binding.g6Guitar.setVisible()
            }

            V5TunerBassMode.Mode.Bass4String -> {
                binding.gBass.setVisible()
            }

            V5TunerBassMode.Mode.Ukulele -> {
                binding.gUkulele.setVisible()
            }
        }
        // Re-runs highlighting for the newly shown group, because the results and selection
        // observers may not emit again on a mode switch.
        highlightStrings(viewModel.getResultsByMode().value ?: emptyMap(), viewModel.getSelectedMode().value)

        animationConfigs[mode]?.let {
            binding.animationView.setAnimation(it.lottieJsonFilePath)
            binding.animationView.setImageAssetsFolder(it.imageAssetsFolder)
            // The config is kept on the view's tag so onActiveStringChanged can look up frame
            // numbers without knowing the current mode.
            binding.animationView.tag = it
            binding.animationView.setFrame(it.defaultFrameNumber)
        }
    }

    private fun onPerfectStringsChanged(perfectStringsSet: Map<V5TunerMode.Mode, Unit>) {
        // Pairs the new results with the last known selection, which may be null.
        highlightStrings(perfectStringsSet, viewModel.getSelectedMode().value)
    }

    private fun onActiveStringChanged(activeString: V5TunerMode.Mode?) {
        //更新字符串的选中状态
        highlightStrings(viewModel.getResultsByMode().value ?: emptyMap(), activeString)

        (binding.animationView.tag as? ViolinLottie)?.also {
            // A null or unmapped activeString falls back to the default frame. For example,
            // Bass4String with String3 gives frame 1, and with null it gives 4.
            val frameNumber =
                it.stringsHighlightFrameNumber[activeString] ?: it.defaultFrameNumber
            // Runs only after applyBassMode has stored a config on the tag; before that, the frame
            // is left untouched.
            binding.animationView.setFrame(frameNumber)
        }
    }

    private fun highlightStrings(
        perfectStringsSet: Map<V5TunerMode.Mode, Unit>,
        activeString: V5TunerMode.Mode?
    ) {
        // Does nothing until a bass mode is known, and touches only the visible group's views.
        viewModel.getBassMode().value?.let { bassMode ->
            getTonesForMode(bassMode).forEach { toneView ->
                toneView.state = when {
                    // The map is used as a set: any key present counts as a perfect result. This
                    // takes precedence over selection, so a string that is both perfect and
                    // selected shows Highlight.
                    perfectStringsSet.containsKey(toneView.tag) -> ToneViewState.Highlight
                    // Compares the view's tag with the selected mode. A null selection never
                    // matches, so the view shows Normal.
                    toneView.tag == activeString -> ToneViewState.Active
                    else -> ToneViewState.Normal
                }
            }
        }
    }


    /**
     * Maps each bass mode to its tone list, so stringNames indices line up with list positions
     * rather than string numbers.
     */
    private fun getTonesForMode(mode: V5TunerBassMode.Mode) = when (mode) {
        V5TunerBassMode.Mode.Guitar33 -> guitar33Tones
        V5TunerBassMode.Mode.Guitar6InLine -> guitar6Tones
        V5TunerBassMode.Mode.Bass4String -> bassTones
        V5TunerBassMode.Mode.Ukulele -> ukuleleTones
    }

    private fun applyToneNames(tString: V5TunerString.TString) {
        viewModel.getBassMode().value?.let { bassMode ->
            getTonesForMode(bassMode).forEachIndexed { index, toneView ->
                toneView.toneName = tString.stringNames.getOrNull(index) ?: ""
            }
        }
    }
}
