/*
 * Maps device-protocol enums to what the preset screens show: the algorithms each effect slot
 * offers, the label for each parameter type, the drawable and string resources and category for
 * each algorithm, and level icons. toMiniSlotItem ties these together by wrapping a V5SlotItem
 * with its bypass flag and the resources from toUiAlgorithm. The four enum mappings are when
 * expressions without an else branch, so a new enum constant stops compilation until each of them
 * handles it. No function keeps state; each call is a lookup that builds its result from its
 * receiver alone.
 */
package com.quavorio.partyband.guitarpreset

import androidx.annotation.StringRes
import app.ids.DrawableRes
import app.ids.ResourceIds3
import com.quavorio.v5protocol.bean.devinfofeat.Algorithm
import com.quavorio.v5protocol.bean.devinfofeat.SlotId
import com.quavorio.v5protocol.bean.devinfofeat.SlotValueTypeEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5SlotItem

/**
 * Returns the algorithms a slot may hold, in the order listed. Across the eight slots the lists
 * name 44 algorithms, each in exactly one slot, and they are the same 44 that toUiAlgorithm and
 * getAlgorithmType handle. Nothing ties those together at compile time, so a new Algorithm must be
 * added to a slot list here by hand as well.
 */
fun SlotId.getAlgorithmsForSlot(): List<Algorithm> {
    // With no else branch, every SlotId needs its own branch. Every branch lists at least one
    // algorithm, so the result is never empty.
    return when (this) {
        // Fx1 offers two choices, so index 0 is the noise gate and index 1 the expander.
        SlotId.Fx1 -> listOf(
            Algorithm.HMFX_Algo_Fx_NoiseGate,
            Algorithm.HMFX_Algo_Fx_Expander,
        )

        // A single-element list, so the result always has size 1 and index 0 is the only valid
        // position.
        SlotId.Fx2 -> listOf(Algorithm.HMFX_Algo_Fx_Compressor)

        SlotId.Fx3 -> listOf(
            Algorithm.HMFX_Algo_Fx_Wah,
            Algorithm.HMFX_Algo_Fx_AutoWah,
            Algorithm.HMFX_Algo_Fx_Distortion,
        )

        // Eleven amp models, exactly the ones getAlgorithmType reports as Amp and in the same
        // order.
        SlotId.Amp -> listOf(
            Algorithm.HMFX_Algo_TubeAmpBlackface,
            Algorithm.HMFX_Algo_TubeAmpJazzSound,
            Algorithm.HMFX_Algo_TubeAmpYellowTweed,
            Algorithm.HMFX_Algo_TubeAmpUKCrunch,
            Algorithm.HMFX_Algo_TubeAmpBritishLead,
            Algorithm.HMFX_Algo_TubeAmpDriveJM45,
            Algorithm.HMFX_Algo_TubeAmpJump6507,
            Algorithm.HMFX_Algo_TubeAmpUSMetal,
            Algorithm.HMFX_Algo_TubeAmpBass,
            Algorithm.HMFX_Algo_Accoustic_Amp,
            Algorithm.HMFX_Algo_StudioBass_Amp,
        )

        // Twelve cabinet IRs, matching the Cab group of getAlgorithmType one for one and in the
        // same order.
        SlotId.Cab -> listOf(
            Algorithm.HMFX_Algo_Cab_IRChampion1x8,
            Algorithm.HMFX_Algo_Cab_IRVoks2x12,
            Algorithm.HMFX_Algo_Cab_IRTR652x12,
            Algorithm.HMFX_Algo_Cab_IRUK25502x12,
            Algorithm.HMFX_Algo_Cab_IRBM594x10,
            Algorithm.HMFX_Algo_Cab_IRTanger4x12,
            Algorithm.HMFX_Algo_Cab_IRUK19604x12,
            Algorithm.HMFX_Algo_Cab_IR65054x12,
            Algorithm.HMFX_Algo_Cab_IRMebo4x12,
            Algorithm.HMFX_Algo_Cab_IRMBass2x10,
            Algorithm.HMFX_Algo_Cab_IRABass8x10,
            Algorithm.HMFX_Algo_Cab_IRJC1202X12,
        )

        // Nine mod algorithms, all of which getAlgorithmType puts in the Classic category.
        SlotId.Mod -> listOf(
            Algorithm.HMFX_Algo_Mod_Mxr_Phase_90,
            Algorithm.HMFX_Algo_Mod_Green_Phaser,
            Algorithm.HMFX_Algo_Mod_Dream_Phaser,
            Algorithm.HMFX_Algo_Mod_Minivibe,
            Algorithm.HMFX_Algo_Mod_Tremolo,
            Algorithm.HMFX_Algo_Mod_Simple_Chorus,
            Algorithm.HMFX_Algo_Mod_Shiver_Vibrato,
            Algorithm.HMFX_Algo_Mod_Jetter_Flanger,
            Algorithm.HMFX_Algo_Mod_Grand_Vibrato,
        )

        // Five delays; each has mix, time and feedback types in getParamLabelRes.
        SlotId.Delay -> listOf(
            Algorithm.HMFX_Algo_Delay_Pure_Eko,
            Algorithm.HMFX_Algo_Delay_Analog_Eko,
            Algorithm.HMFX_Algo_Delay_Ekopress_900,
            Algorithm.HMFX_Algo_Delay_Sweep_Eko,
            Algorithm.HMFX_Algo_Delay_Sweetie,
        )

        // Like Fx2, a one-element list.
        SlotId.Reverb -> listOf(
            Algorithm.HMFX_Algo_Reverb_Dattorro,
        )
    }
}

/** Zero is shown as "Off", any other value as its number. */
fun Int.toOffOrValueText(): String {
    // Only zero is special. Negative numbers pass through unchanged, so -3 becomes "-3" and 12
    // becomes "12".
    if (this == 0) {
        return "Off"
    }
    return this.toString()
}

/**
 * Returns the string resource id used as a parameter's label, or null for five types: noise gate
 * release, compressor release, tremolo color, and the reverb's pre-filter and damp. The Int?
 * return type makes callers handle null before resolving a string.
 */
@StringRes
fun SlotValueTypeEnum.getParamLabelRes(): Int? {
    // Many types share one label. All three CHANVOL types map to volume, the chorus WET and the
    // reverb AMOUNT map to mix, and the wah and sweep-eko RATE types map to speed. So
    // ACID_DELAY_SWEEP_EKO_RATE shows the same text as any SPEED parameter.
    return when (this) {
        // POSTLEVEL uses the generic level label, the same one ACID_MOD_NOTCH_LEVEL uses.
        SlotValueTypeEnum.ACID_FX_PRECISION_DRIVE_DRIVE -> ResourceIds3.drive
        SlotValueTypeEnum.ACID_FX_PRECISION_DRIVE_POSTLEVEL -> ResourceIds3.level
        SlotValueTypeEnum.ACID_FX_PRECISION_DRIVE_BRIGHTNES -> ResourceIds3.brightness
        SlotValueTypeEnum.ACID_FX_NOISE_GATE_THRESHOLD ->ResourceIds3.threshold
        SlotValueTypeEnum.ACID_FX_NOISE_GATE_RELEASE -> null
        SlotValueTypeEnum.ACID_FX_EXPANDER_THRESHOLD -> ResourceIds3.threshold
        SlotValueTypeEnum.ACID_FX_EXPANDER_STRENGTH -> ResourceIds3.strength
        // Compressor has five types, four of them labeled; RELEASE returns null, as the noise
        // gate's release does.
        SlotValueTypeEnum.ACID_FX_COMPRESSOR_THRESHOLD -> ResourceIds3.threshold
        SlotValueTypeEnum.ACID_FX_COMPRESSOR_RATIO -> ResourceIds3.ratio
        SlotValueTypeEnum.ACID_FX_COMPRESSOR_ATTACK -> ResourceIds3.attack
        SlotValueTypeEnum.ACID_FX_COMPRESSOR_RELEASE -> null
        SlotValueTypeEnum.ACID_FX_COMPRESSOR_OUTPUT_LEVEL -> ResourceIds3.outputLevel
        // Wah and auto-wah share the mix, frequency and resonance labels.
        SlotValueTypeEnum.ACID_FX_WAH_MIX -> ResourceIds3.mix
        SlotValueTypeEnum.ACID_FX_WAH_RATE -> ResourceIds3.speed
        SlotValueTypeEnum.ACID_FX_WAH_FREQ -> ResourceIds3.frequency
        SlotValueTypeEnum.ACID_FX_WAH_DEPTH -> ResourceIds3.depth
        SlotValueTypeEnum.ACID_FX_WAH_RESO -> ResourceIds3.resonance
        SlotValueTypeEnum.ACID_FX_AUTOWAH_MIX -> ResourceIds3.mix
        SlotValueTypeEnum.ACID_FX_AUTOWAH_SENSITIVITY -> ResourceIds3.sensitivity
        SlotValueTypeEnum.ACID_FX_AUTOWAH_FREQ -> ResourceIds3.frequency
        SlotValueTypeEnum.ACID_FX_AUTOWAH_RESO -> ResourceIds3.resonance
        SlotValueTypeEnum.ACID_AMP_DRIVE -> ResourceIds3.drive
        SlotValueTypeEnum.ACID_AMP_BASS -> ResourceIds3.bass
        SlotValueTypeEnum.ACID_AMP_MID -> ResourceIds3.mid
        SlotValueTypeEnum.ACID_AMP_TREBLE -> ResourceIds3.treble
        SlotValueTypeEnum.ACID_AMP_CHANVOL -> ResourceIds3.volume
        // The acoustic and studio bass amps add a notch control and otherwise reuse the bass, mid,
        // treble and volume labels of the tube amp types.
        SlotValueTypeEnum.ACID_AMP_ACCOUSTIC_NOTCH -> ResourceIds3.notch
        SlotValueTypeEnum.ACID_AMP_ACCOUSTIC_BASS -> ResourceIds3.bass
        SlotValueTypeEnum.ACID_AMP_ACCOUSTIC_MID -> ResourceIds3.mid
        SlotValueTypeEnum.ACID_AMP_ACCOUSTIC_TREBLE -> ResourceIds3.treble
        SlotValueTypeEnum.ACID_AMP_ACCOUSTIC_CHANVOL -> ResourceIds3.volume
        SlotValueTypeEnum.ACID_AMP_STUDIO_BASS_NOTCH -> ResourceIds3.notch

        SlotValueTypeEnum.ACID_AMP_STUDIO_BASS_BASS -> ResourceIds3.bass
        SlotValueTypeEnum.ACID_AMP_STUDIO_BASS_MID -> ResourceIds3.mid
        SlotValueTypeEnum.ACID_AMP_STUDIO_BASS_TREBLE -> ResourceIds3.treble
        SlotValueTypeEnum.ACID_AMP_STUDIO_BASS_CHANVOL -> ResourceIds3.volume
        // Every mod speed type maps to the single speed label.
        SlotValueTypeEnum.ACID_MOD_MXR_PHASE_90_SPEED -> ResourceIds3.speed
        SlotValueTypeEnum.ACID_MOD_GREEN_PHASER_SPEED -> ResourceIds3.speed
        SlotValueTypeEnum.ACID_MOD_GREEN_PHASER_DEPTH -> ResourceIds3.depth
        SlotValueTypeEnum.ACID_MOD_GREEN_PHASER_FEEDBACK -> ResourceIds3.feedback
        SlotValueTypeEnum.ACID_MOD_NOTCH_SPEED -> ResourceIds3.speed
        SlotValueTypeEnum.ACID_MOD_NOTCH_DEPTH -> ResourceIds3.depth
        SlotValueTypeEnum.ACID_MOD_NOTCH_FEEDBACK -> ResourceIds3.feedback
        SlotValueTypeEnum.ACID_MOD_NOTCH_LEVEL -> ResourceIds3.level
        SlotValueTypeEnum.ACID_MOD_MINIVIBE_SPEED -> ResourceIds3.speed
        SlotValueTypeEnum.ACID_MOD_MINIVIBE_DEPTH -> ResourceIds3.depth
        SlotValueTypeEnum.ACID_MOD_MINIVIBE_FEEDBACK -> ResourceIds3.feedback
        // With six types, tremolo has the most parameters among the mod types, and COLOR is the
        // only one without a label.
        SlotValueTypeEnum.ACID_MOD_TREMOLO_MIX -> ResourceIds3.mix
        SlotValueTypeEnum.ACID_MOD_TREMOLO_SHAPE -> ResourceIds3.shape
        SlotValueTypeEnum.ACID_MOD_TREMOLO_SPEED -> ResourceIds3.speed
        SlotValueTypeEnum.ACID_MOD_TREMOLO_DEPTH -> ResourceIds3.depth
        SlotValueTypeEnum.ACID_MOD_TREMOLO_BIAS -> ResourceIds3.bias
        SlotValueTypeEnum.ACID_MOD_TREMOLO_COLOR -> null
        SlotValueTypeEnum.ACID_MOD_SIMPLE_CHORUS_SPEED -> ResourceIds3.speed
        SlotValueTypeEnum.ACID_MOD_SIMPLE_CHORUS_DEPTH -> ResourceIds3.depth
        SlotValueTypeEnum.ACID_MOD_SIMPLE_CHORUS_OFFSET -> ResourceIds3.offset
        SlotValueTypeEnum.ACID_MOD_SIMPLE_CHORUS_FEEDBACK -> ResourceIds3.feedback
        SlotValueTypeEnum.ACID_MOD_SIMPLE_CHORUS_WET -> ResourceIds3.mix
        SlotValueTypeEnum.ACID_MOD_SHIVER_VIBRATO_SPEED -> ResourceIds3.speed
        SlotValueTypeEnum.ACID_MOD_SHIVER_VIBRATO_DEPTH -> ResourceIds3.depth
        SlotValueTypeEnum.ACID_MOD_JETTER_FLANGER_SPEED -> ResourceIds3.speed
        SlotValueTypeEnum.ACID_MOD_JETTER_FLANGER_DEPTH -> ResourceIds3.depth
        SlotValueTypeEnum.ACID_MOD_JETTER_FLANGER_OFFSET -> ResourceIds3.offset
        SlotValueTypeEnum.ACID_MOD_JETTER_FLANGER_FEEDBACK -> ResourceIds3.feedback
        SlotValueTypeEnum.ACID_MOD_GRAND_VIBRATO_SPEEP -> ResourceIds3.speed
        SlotValueTypeEnum.ACID_MOD_GRAND_VIBRATO_DEPTH -> ResourceIds3.depth
        SlotValueTypeEnum.ACID_MOD_GRAND_VIBRATO_VOLUME -> ResourceIds3.volume
        // All five delays share the mix, time and feedback labels. Only Sweep Eko adds RATE, shown
        // as speed, and DEPTH.
        SlotValueTypeEnum.ACID_DELAY_PURE_EKO_MIX -> ResourceIds3.mix
        SlotValueTypeEnum.ACID_DELAY_PURE_EKO_TIME -> ResourceIds3.time
        SlotValueTypeEnum.ACID_DELAY_PURE_EKO_FEEDBACK -> ResourceIds3.feedback
        SlotValueTypeEnum.ACID_DELAY_ANALOG_EKO_MIX -> ResourceIds3.mix
        SlotValueTypeEnum.ACID_DELAY_ANALOG_EKO_TIME -> ResourceIds3.time
        SlotValueTypeEnum.ACID_DELAY_ANALOG_EKO_FEEDBACK -> ResourceIds3.feedback
        SlotValueTypeEnum.ACID_DELAY_EKOPRESS900_MIX -> ResourceIds3.mix
        SlotValueTypeEnum.ACID_DELAY_EKOPRESS900_TIME -> ResourceIds3.time
        SlotValueTypeEnum.ACID_DELAY_EKOPRESS900_FEEDBACK -> ResourceIds3.feedback
        SlotValueTypeEnum.ACID_DELAY_SWEEP_EKO_MIX -> ResourceIds3.mix
        SlotValueTypeEnum.ACID_DELAY_SWEEP_EKO_TIME -> ResourceIds3.time
        SlotValueTypeEnum.ACID_DELAY_SWEEP_EKO_FEEDBACK -> ResourceIds3.feedback
        SlotValueTypeEnum.ACID_DELAY_SWEEP_EKO_RATE -> ResourceIds3.speed
        SlotValueTypeEnum.ACID_DELAY_SWEEP_EKO_DEPTH -> ResourceIds3.depth
        SlotValueTypeEnum.ACID_DELAY_SWEETIE_MIX -> ResourceIds3.mix
        SlotValueTypeEnum.ACID_DELAY_SWEETIE_TIME -> ResourceIds3.time
        SlotValueTypeEnum.ACID_DELAY_SWEETIE_FEEDBACK -> ResourceIds3.feedback
        // Of the five Dattorro reverb types, three have labels, with AMOUNT shown as mix;
        // PRE_FILTER and DAMP return null.
        SlotValueTypeEnum.ACID_REVERB_DATTORRO_PRE_DELAY -> ResourceIds3.preDelay
        SlotValueTypeEnum.ACID_REVERB_DATTORRO_DECAY -> ResourceIds3.decay
        SlotValueTypeEnum.ACID_REVERB_DATTORRO_AMOUNT -> ResourceIds3.mix
        SlotValueTypeEnum.ACID_REVERB_DATTORRO_PRE_FILTER -> null
        SlotValueTypeEnum.ACID_REVERB_DATTORRO_DAMP -> null
    }
}

/**
 * Returns the display resources for an algorithm: a drawable, its matching Knob drawable and a
 * name string, plus a fourth subtitle string for eight tube amps. The arguments are positional, so
 * their order must match the UiAlgorithmResIds constructor.
 */
fun Algorithm.toUiAlgorithm(): UiAlgorithmResIds {
    // There are 44 branches and no else, so a new Algorithm fails compilation here until it gets
    // its own resources.
    return when (this) {
        Algorithm.HMFX_Algo_Fx_NoiseGate -> UiAlgorithmResIds(
            DrawableRes.noiseGate, DrawableRes.noiseGateKnob, ResourceIds3.noiseGate
        )

        Algorithm.HMFX_Algo_Fx_Expander -> UiAlgorithmResIds(
            DrawableRes.expander, DrawableRes.expanderKnob, ResourceIds3.expander
        )

        Algorithm.HMFX_Algo_Fx_Compressor -> UiAlgorithmResIds(
            DrawableRes.compressor, DrawableRes.compressorKnob, ResourceIds3.compressor
        )

        Algorithm.HMFX_Algo_Fx_Wah -> UiAlgorithmResIds(
            DrawableRes.wah, DrawableRes.wahKnob, ResourceIds3.wah
        )

        Algorithm.HMFX_Algo_Fx_AutoWah -> UiAlgorithmResIds(
            DrawableRes.autoWah, DrawableRes.autoWahKnob, ResourceIds3.autoWah
        )

        Algorithm.HMFX_Algo_Fx_Distortion -> UiAlgorithmResIds(
            DrawableRes.distortion, DrawableRes.distortionKnob, ResourceIds3.distortion
        )

        // The eight amps from Blackface through USMetal pass a fourth ampSubtitle resource.
        // Several share one, for example BritishLead, Jump6507 and USMetal all use
        // ampSubtitleLead.
        Algorithm.HMFX_Algo_TubeAmpBlackface -> UiAlgorithmResIds(
            DrawableRes.blackface, DrawableRes.blackfaceKnob, ResourceIds3.blackface, ResourceIds3.ampSubtitleBlackface
        )

        Algorithm.HMFX_Algo_TubeAmpJazzSound -> UiAlgorithmResIds(
            DrawableRes.jazzSound, DrawableRes.jazzSoundKnob, ResourceIds3.jazzSound, ResourceIds3.ampSubtitleBlackface
        )

        Algorithm.HMFX_Algo_TubeAmpYellowTweed -> UiAlgorithmResIds(
            DrawableRes.yellowTweed, DrawableRes.yellowTweedKnob, ResourceIds3.yellowTweed, ResourceIds3.ampSubtitleTweed
        )

        Algorithm.HMFX_Algo_TubeAmpUKCrunch -> UiAlgorithmResIds(
            DrawableRes.ukCrunch, DrawableRes.ukCrunchKnob, ResourceIds3.ukCrunch, ResourceIds3.ampSubtitleCrunch
        )

        Algorithm.HMFX_Algo_TubeAmpBritishLead -> UiAlgorithmResIds(
            DrawableRes.britishLead, DrawableRes.britishLeadKnob, ResourceIds3.britishLead, ResourceIds3.ampSubtitleLead
        )

        Algorithm.HMFX_Algo_TubeAmpDriveJM45 -> UiAlgorithmResIds(
            DrawableRes.driveJm45, DrawableRes.driveJm45Knob, ResourceIds3.driveJm45, ResourceIds3.ampSubtitleCrunch
        )

        Algorithm.HMFX_Algo_TubeAmpJump6507 -> UiAlgorithmResIds(
            DrawableRes.jump6507, DrawableRes.jump6507Knob, ResourceIds3.jump6507, ResourceIds3.ampSubtitleLead
        )

        Algorithm.HMFX_Algo_TubeAmpUSMetal -> UiAlgorithmResIds(
            DrawableRes.usMetal, DrawableRes.usMetalKnob, ResourceIds3.usMetal, ResourceIds3.ampSubtitleLead
        )

        // TubeAmpBass, Accoustic_Amp and StudioBass_Amp pass only three resources, so
        // UiAlgorithmResIds must let the fourth be omitted.
        Algorithm.HMFX_Algo_TubeAmpBass -> UiAlgorithmResIds(
            DrawableRes.tubeAmpBass, DrawableRes.tubeAmpBassKnob, ResourceIds3.tubeAmpBass
        )

        Algorithm.HMFX_Algo_Accoustic_Amp -> UiAlgorithmResIds(
            DrawableRes.acousticAmp, DrawableRes.acousticAmpKnob, ResourceIds3.acousticAmp
        )

        Algorithm.HMFX_Algo_StudioBass_Amp -> UiAlgorithmResIds(
            DrawableRes.studioBassAmp, DrawableRes.studioBassAmpKnob, ResourceIds3.studioBassAmp
        )

        // The cabinet, mod, delay and reverb branches all follow the three-resource pattern:
        // drawable, Knob drawable, name.
        Algorithm.HMFX_Algo_Cab_IRChampion1x8 -> UiAlgorithmResIds(
            DrawableRes.cabChampion1x8, DrawableRes.cabChampion1x8Knob, ResourceIds3.cabChampion1x8
        )

        Algorithm.HMFX_Algo_Cab_IRVoks2x12 -> UiAlgorithmResIds(
            DrawableRes.cabVoks2x12, DrawableRes.cabVoks2x12Knob, ResourceIds3.cabVoks2x12
        )

        Algorithm.HMFX_Algo_Cab_IRTR652x12 -> UiAlgorithmResIds(
            DrawableRes.cabTr652x12, DrawableRes.cabTr652x12Knob, ResourceIds3.cabTr652x12
        )

        Algorithm.HMFX_Algo_Cab_IRUK25502x12 -> UiAlgorithmResIds(
            DrawableRes.cabUk25502x12, DrawableRes.cabUk25502x12Knob, ResourceIds3.cabUk25502x12
        )

        Algorithm.HMFX_Algo_Cab_IRBM594x10 -> UiAlgorithmResIds(
            DrawableRes.cabBm594x10, DrawableRes.cabBm594x10Knob, ResourceIds3.cabBm594x10
        )

        Algorithm.HMFX_Algo_Cab_IRTanger4x12 -> UiAlgorithmResIds(
            DrawableRes.cabTanger4x12, DrawableRes.cabTanger4x12Knob, ResourceIds3.cabTanger4x12
        )

        Algorithm.HMFX_Algo_Cab_IRUK19604x12 -> UiAlgorithmResIds(
            DrawableRes.cabUk19604x12, DrawableRes.cabUk19604x12Knob, ResourceIds3.cabUk19604x12
        )

        Algorithm.HMFX_Algo_Cab_IR65054x12 -> UiAlgorithmResIds(
            DrawableRes.cab65054x12, DrawableRes.cab65054x12Knob, ResourceIds3.cab65054x12
        )

        Algorithm.HMFX_Algo_Cab_IRMebo4x12 -> UiAlgorithmResIds(
            DrawableRes.cabMebo4x12, DrawableRes.cabMebo4x12Knob, ResourceIds3.cabMebo4x12
        )

        Algorithm.HMFX_Algo_Cab_IRMBass2x10 -> UiAlgorithmResIds(
            DrawableRes.cabMBass2x10, DrawableRes.cabMBass2x10Knob, ResourceIds3.cabMBass2x10
        )

        Algorithm.HMFX_Algo_Cab_IRABass8x10 -> UiAlgorithmResIds(
            DrawableRes.cabABass8x10, DrawableRes.cabABass8x10Knob, ResourceIds3.cabABass8x10
        )

        Algorithm.HMFX_Algo_Cab_IRJC1202X12 -> UiAlgorithmResIds(
            DrawableRes.cabJc1202x12, DrawableRes.cabJc1202x12Knob, ResourceIds3.cabJc1202x12
        )

        Algorithm.HMFX_Algo_Mod_Mxr_Phase_90 -> UiAlgorithmResIds(
            DrawableRes.mxrPhase90, DrawableRes.mxrPhase90Knob, ResourceIds3.mxrPhase90
        )

        Algorithm.HMFX_Algo_Mod_Green_Phaser -> UiAlgorithmResIds(
            DrawableRes.greenPhaser, DrawableRes.greenPhaserKnob, ResourceIds3.greenPhaser
        )

        Algorithm.HMFX_Algo_Mod_Dream_Phaser -> UiAlgorithmResIds(
            DrawableRes.dreamPhaser, DrawableRes.dreamPhaserKnob, ResourceIds3.dreamPhaser
        )

        Algorithm.HMFX_Algo_Mod_Minivibe -> UiAlgorithmResIds(
            DrawableRes.minivibe, DrawableRes.minivibeKnob, ResourceIds3.minivibe
        )

        Algorithm.HMFX_Algo_Mod_Tremolo -> UiAlgorithmResIds(
            DrawableRes.tremolo, DrawableRes.tremoloKnob, ResourceIds3.tremolo
        )

        Algorithm.HMFX_Algo_Mod_Simple_Chorus -> UiAlgorithmResIds(
            DrawableRes.simpleChorus, DrawableRes.simpleChorusKnob, ResourceIds3.simpleChorus
        )

        Algorithm.HMFX_Algo_Mod_Shiver_Vibrato -> UiAlgorithmResIds(
            DrawableRes.shiverVibrato, DrawableRes.shiverVibratoKnob, ResourceIds3.shiverVibrato
        )

        Algorithm.HMFX_Algo_Mod_Jetter_Flanger -> UiAlgorithmResIds(
            DrawableRes.jetterFlanger, DrawableRes.jetterFlangerKnob, ResourceIds3.jetterFlanger
        )

        Algorithm.HMFX_Algo_Mod_Grand_Vibrato -> UiAlgorithmResIds(
            DrawableRes.grandVibrato, DrawableRes.grandVibratoKnob, ResourceIds3.grandVibrato
        )

        Algorithm.HMFX_Algo_Delay_Pure_Eko -> UiAlgorithmResIds(
            DrawableRes.pureEko, DrawableRes.pureEkoKnob, ResourceIds3.pureEko
        )

        Algorithm.HMFX_Algo_Delay_Analog_Eko -> UiAlgorithmResIds(
            DrawableRes.analogEko, DrawableRes.analogEkoKnob, ResourceIds3.analogEko
        )

        Algorithm.HMFX_Algo_Delay_Ekopress_900 -> UiAlgorithmResIds(
            DrawableRes.ekopress900, DrawableRes.ekopress900Knob, ResourceIds3.ekopress900
        )

        Algorithm.HMFX_Algo_Delay_Sweep_Eko -> UiAlgorithmResIds(
            DrawableRes.sweepEko, DrawableRes.sweepEkoKnob, ResourceIds3.sweepEko
        )

        Algorithm.HMFX_Algo_Delay_Sweetie -> UiAlgorithmResIds(
            DrawableRes.sweetie, DrawableRes.sweetieKnob, ResourceIds3.sweetie
        )

        // Last branch. A new algorithm needs a branch here, a category in getAlgorithmType and a
        // place in one slot list of getAlgorithmsForSlot.
        Algorithm.HMFX_Algo_Reverb_Dattorro -> UiAlgorithmResIds(
            DrawableRes.dattorro, DrawableRes.dattorroKnob, ResourceIds3.dattorro
        )
    }
}

/** Icon for levels 0..4; anything else falls back to the level 0 icon. */
fun Int.toLevelIcon(): Int {
    // An input of 0 and any out-of-range value such as 5 or -1 give the same drawable, so the icon
    // alone cannot tell them apart.
    return when (this) {
        0 -> DrawableRes.level0
        1 -> DrawableRes.level1
        2 -> DrawableRes.level2
        3 -> DrawableRes.level3
        4 -> DrawableRes.level4
        else -> DrawableRes.level0
    }
}

/**
 * A null isBypass counts as not bypassed, and isEdited is passed through unchanged. A slot with no
 * algorithm gives null resIds rather than failing, so users of MiniSlotItem must handle a missing
 * resource set.
 */
fun V5SlotItem.toMiniSlotItem(isEdited: Boolean): MiniSlotItem {
    // The arguments are positional and follow MiniSlotItem's order: slot, bypass, edited, resIds.
    return MiniSlotItem(
        this,
        isBypass ?: false,
        isEdited,
        algorithm?.toUiAlgorithm(),
    )
}

/**
 * Sorts algorithms into three categories. Amp holds the eleven Amp-slot models and Cab the twelve
 * Cab-slot IRs. Classic holds the 21 algorithms of the Fx1, Fx2, Fx3, Mod, Delay and Reverb slots.
 */
fun Algorithm.getAlgorithmType(): UiAlgorithmType {
    return when (this) {
        Algorithm.HMFX_Algo_Fx_NoiseGate,
        Algorithm.HMFX_Algo_Fx_Expander,
        Algorithm.HMFX_Algo_Fx_Compressor,
        Algorithm.HMFX_Algo_Fx_Wah,
        Algorithm.HMFX_Algo_Fx_AutoWah,
        Algorithm.HMFX_Algo_Fx_Distortion,
        Algorithm.HMFX_Algo_Mod_Mxr_Phase_90,
        Algorithm.HMFX_Algo_Mod_Green_Phaser,
        Algorithm.HMFX_Algo_Mod_Dream_Phaser,
        Algorithm.HMFX_Algo_Mod_Minivibe,
        Algorithm.HMFX_Algo_Mod_Tremolo,
        Algorithm.HMFX_Algo_Mod_Simple_Chorus,
        Algorithm.HMFX_Algo_Mod_Shiver_Vibrato,
        Algorithm.HMFX_Algo_Mod_Jetter_Flanger,
        Algorithm.HMFX_Algo_Mod_Grand_Vibrato,
        Algorithm.HMFX_Algo_Delay_Pure_Eko,
        Algorithm.HMFX_Algo_Delay_Analog_Eko,
        Algorithm.HMFX_Algo_Delay_Ekopress_900,
        Algorithm.HMFX_Algo_Delay_Sweep_Eko,
        Algorithm.HMFX_Algo_Delay_Sweetie,
        Algorithm.HMFX_Algo_Reverb_Dattorro,
            -> UiAlgorithmType.Classic

        Algorithm.HMFX_Algo_TubeAmpBlackface,
        Algorithm.HMFX_Algo_TubeAmpJazzSound,
        Algorithm.HMFX_Algo_TubeAmpYellowTweed,
        Algorithm.HMFX_Algo_TubeAmpUKCrunch,
        Algorithm.HMFX_Algo_TubeAmpBritishLead,
        Algorithm.HMFX_Algo_TubeAmpDriveJM45,
        Algorithm.HMFX_Algo_TubeAmpJump6507,
        Algorithm.HMFX_Algo_TubeAmpUSMetal,
        Algorithm.HMFX_Algo_TubeAmpBass,
        Algorithm.HMFX_Algo_Accoustic_Amp,
        Algorithm.HMFX_Algo_StudioBass_Amp,
            -> UiAlgorithmType.Amp

        Algorithm.HMFX_Algo_Cab_IRChampion1x8,
        Algorithm.HMFX_Algo_Cab_IRVoks2x12,
        Algorithm.HMFX_Algo_Cab_IRTR652x12,
        Algorithm.HMFX_Algo_Cab_IRUK25502x12,
        Algorithm.HMFX_Algo_Cab_IRBM594x10,
        Algorithm.HMFX_Algo_Cab_IRTanger4x12,
        Algorithm.HMFX_Algo_Cab_IRUK19604x12,
        Algorithm.HMFX_Algo_Cab_IR65054x12,
        Algorithm.HMFX_Algo_Cab_IRMebo4x12,
        Algorithm.HMFX_Algo_Cab_IRMBass2x10,
        Algorithm.HMFX_Algo_Cab_IRABass8x10,
        Algorithm.HMFX_Algo_Cab_IRJC1202X12,
            -> UiAlgorithmType.Cab
    }
}
