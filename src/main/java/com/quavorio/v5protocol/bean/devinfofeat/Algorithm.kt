/*
 * Maps each guitar effect algorithm to a slot id, a configuration id and a parameter list; each
 * (id, configId) pair appears once. Parameter lists are built once per entry when the enum
 * initializes: by params from a name prefix, from tubeAmpParams for the tube amp models, or empty
 * for the cabs.
 */
package com.quavorio.v5protocol.bean.devinfofeat

/**
 * An effect algorithm of a guitar preset slot: its id, its configuration id and its parameters.
 * An algorithm's id is its slot's id and its configuration id its place in
 * the slot's list (as AlgorithmMapping lists them, from 0); its parameters are the
 * SlotValueTypeEnum entries of its name, numbered from 0 in their order there.
 */
enum class Algorithm(val id: Byte, val configId: Byte, val valueTypes: List<SlotValueDefined>) {
    // Fx1
    HMFX_Algo_Fx_NoiseGate(0x00, 0x00, params("ACID_FX_NOISE_GATE_")),
    /**
     * Parameter numbers restart at 0 in each entry, so Expander's first parameter is 0 just as
     * NoiseGate's is.
     */
    HMFX_Algo_Fx_Expander(0x00, 0x01, params("ACID_FX_EXPANDER_")),

    // Fx2
    HMFX_Algo_Fx_Compressor(0x01, 0x00, params("ACID_FX_COMPRESSOR_")),

    // Fx3
    HMFX_Algo_Fx_Wah(0x02, 0x00, params("ACID_FX_WAH_")),
    HMFX_Algo_Fx_AutoWah(0x02, 0x01, params("ACID_FX_AUTOWAH_")),
    /**
     * Its parameters come from the ACID_FX_PRECISION_DRIVE_ entries, a prefix unlike its own name.
     */
    HMFX_Algo_Fx_Distortion(0x02, 0x02, params("ACID_FX_PRECISION_DRIVE_")),

    // Amp
    HMFX_Algo_TubeAmpBlackface(0x03, 0x00, tubeAmpParams),
    /**
     * The nine tube amp models, configs 0 to 8, share one set of five controls numbered 0 to 4.
     */
    HMFX_Algo_TubeAmpJazzSound(0x03, 0x01, tubeAmpParams),
    HMFX_Algo_TubeAmpYellowTweed(0x03, 0x02, tubeAmpParams),
    HMFX_Algo_TubeAmpUKCrunch(0x03, 0x03, tubeAmpParams),
    HMFX_Algo_TubeAmpBritishLead(0x03, 0x04, tubeAmpParams),
    HMFX_Algo_TubeAmpDriveJM45(0x03, 0x05, tubeAmpParams),
    HMFX_Algo_TubeAmpJump6507(0x03, 0x06, tubeAmpParams),
    HMFX_Algo_TubeAmpUSMetal(0x03, 0x07, tubeAmpParams),
    HMFX_Algo_TubeAmpBass(0x03, 0x08, tubeAmpParams),
    /**
     * Accoustic_Amp and StudioBass_Amp take prefixed parameter lists instead of the tube amp set.
     */
    HMFX_Algo_Accoustic_Amp(0x03, 0x09, params("ACID_AMP_ACCOUSTIC_")),
    HMFX_Algo_StudioBass_Amp(0x03, 0x0A, params("ACID_AMP_STUDIO_BASS_")),

    // Cab
    HMFX_Algo_Cab_IRChampion1x8(0x04, 0x00, emptyList()),
    HMFX_Algo_Cab_IRVoks2x12(0x04, 0x01, emptyList()),
    HMFX_Algo_Cab_IRTR652x12(0x04, 0x02, emptyList()),
    HMFX_Algo_Cab_IRUK25502x12(0x04, 0x03, emptyList()),
    HMFX_Algo_Cab_IRBM594x10(0x04, 0x04, emptyList()),
    HMFX_Algo_Cab_IRTanger4x12(0x04, 0x05, emptyList()),
    HMFX_Algo_Cab_IRUK19604x12(0x04, 0x06, emptyList()),
    HMFX_Algo_Cab_IR65054x12(0x04, 0x07, emptyList()),
    HMFX_Algo_Cab_IRMebo4x12(0x04, 0x08, emptyList()),
    HMFX_Algo_Cab_IRMBass2x10(0x04, 0x09, emptyList()),
    HMFX_Algo_Cab_IRABass8x10(0x04, 0x0A, emptyList()),
    HMFX_Algo_Cab_IRJC1202X12(0x04, 0x0B, emptyList()),

    // Mod
    HMFX_Algo_Mod_Mxr_Phase_90(0x05, 0x00, params("ACID_MOD_MXR_PHASE_90_")),
    HMFX_Algo_Mod_Green_Phaser(0x05, 0x01, params("ACID_MOD_GREEN_PHASER_")),
    /**
     * Dream_Phaser's parameters are the ACID_MOD_NOTCH_ entries.
     */
    HMFX_Algo_Mod_Dream_Phaser(0x05, 0x02, params("ACID_MOD_NOTCH_")),
    HMFX_Algo_Mod_Minivibe(0x05, 0x03, params("ACID_MOD_MINIVIBE_")),
    HMFX_Algo_Mod_Tremolo(0x05, 0x04, params("ACID_MOD_TREMOLO_")),
    HMFX_Algo_Mod_Simple_Chorus(0x05, 0x05, params("ACID_MOD_SIMPLE_CHORUS_")),
    HMFX_Algo_Mod_Shiver_Vibrato(0x05, 0x06, params("ACID_MOD_SHIVER_VIBRATO_")),
    HMFX_Algo_Mod_Jetter_Flanger(0x05, 0x07, params("ACID_MOD_JETTER_FLANGER_")),
    HMFX_Algo_Mod_Grand_Vibrato(0x05, 0x08, params("ACID_MOD_GRAND_VIBRATO_")),

    // Delay
    HMFX_Algo_Delay_Pure_Eko(0x06, 0x00, params("ACID_DELAY_PURE_EKO_")),
    HMFX_Algo_Delay_Analog_Eko(0x06, 0x01, params("ACID_DELAY_ANALOG_EKO_")),
    HMFX_Algo_Delay_Ekopress_900(0x06, 0x02, params("ACID_DELAY_EKOPRESS900_")),
    HMFX_Algo_Delay_Sweep_Eko(0x06, 0x03, params("ACID_DELAY_SWEEP_EKO_")),
    HMFX_Algo_Delay_Sweetie(0x06, 0x04, params("ACID_DELAY_SWEETIE_")),

    // Reverb
    HMFX_Algo_Reverb_Dattorro(0x07, 0x00, params("ACID_REVERB_DATTORRO_"));
}

/**
 * A getter, so every read builds a fresh list, numbered from ACID_AMP_DRIVE at 0 to
 * ACID_AMP_CHANVOL at 4; each tube amp entry holds its own copy.
 */
private val tubeAmpParams: List<SlotValueDefined>
    get() = listOf(
        SlotValueTypeEnum.ACID_AMP_DRIVE,
        SlotValueTypeEnum.ACID_AMP_BASS,
        SlotValueTypeEnum.ACID_AMP_MID,
        SlotValueTypeEnum.ACID_AMP_TREBLE,
        SlotValueTypeEnum.ACID_AMP_CHANVOL,
    ).mapIndexed { i, type -> SlotValueDefined(type, i.toByte()) }

/**
 * Takes every SlotValueTypeEnum entry whose name starts with the prefix, in declaration order, and
 * numbers them from 0; a prefix matching nothing gives an empty list. A prefix that begins another
 * prefix would also pick up that one's entries.
 */
private fun params(prefix: String): List<SlotValueDefined> =
    SlotValueTypeEnum.entries.filter { it.name.startsWith(prefix) }.mapIndexed { i, type -> SlotValueDefined(type, i.toByte()) }
