/*
 * Tests how EqSettings.toRequest builds the speaker's EQ request from the chosen categories and
 * custom models, given the previous request, a config or null. The cases are a missing second
 * category, a full custom curve, a preset chosen after full custom, and a plain custom curve.
 */
package app.eq

import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQBandType
import com.quavorio.command.calvolin.gatt.eq.EnumEQScope
import com.ralteto.one.configuration.model.EnumEQCategory
import com.ralteto.one.configuration.model.EnumPresetEQBandType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The portable EQ model: the settings the app picks, turned into the speaker's EQ state. */
class EqSettingsTest {

    /**
     * One peaking band at 1000 Hz with -3.5 gain and Q 0.7, at a 44100 Hz sample rate;
     * PresetEqBand takes gain before frequency.
     */
    private val fullEq = CustomFullEq(
        EnumBandCount.PARAMETER_BAND_2, 44100,
        listOf(PresetEqBand(EnumPresetEQBandType.PEAKING_EQ, -3.5f, 1000f, 0.7f)), "Full",
    )
    private val customEq = CustomEq(
        EnumEQScope.LEVEL_SCOPE_6, EnumBandCount.PARAMETER_BAND_5,
        listOf(CustomEqBand(EnumCustomEQBandType.BAND_2, -6.0, 250f)), "Custom",
    )

    @Test
    fun noCategorySendsNothing() {
        // Only the first category is given, so toRequest returns null.
        assertNull(EqSettings(EnumEQCategory.CUSTOM, customEQC1 = customEq).toRequest(null))
    }

    @Test
    fun fullCustomCarriesItsBandsAndSampleRate() {
        val request = EqSettings(EnumEQCategory.CUSTOM, EnumEQCategory.CUSTOM_FULL, customEQC2 = fullEq)
            .toRequest(EqConfig(EnumEQCategory.CUSTOM, EnumEQCategory.JAZZ))!!
        // The version follows the settings' CUSTOM_FULL, not the JAZZ of the previous config.
        assertEquals(EnumEQCategory.CUSTOM_FULL, request.version)
        assertEquals(44100, request.sampleRate)
        // PresetEqBand2 puts frequency before gain, so 1000 and -3.5 swap places while Q stays
        // last.
        assertEquals(listOf(PresetEqBand2(EnumPresetEQBandType.PEAKING_EQ, 1000f, -3.5f, 0.7f)), request.presetBands)
    }

    @Test
    fun presetAfterFullCustomKeepsTheFullBands() {
        val prev = EqSettings(EnumEQCategory.CUSTOM_FULL, EnumEQCategory.CUSTOM_FULL, customEQC2 = fullEq).toRequest(null)!!
        val request = EqSettings(EnumEQCategory.CUSTOM, EnumEQCategory.ROCK, customEQC1 = customEq).toRequest(prev)!!
        assertEquals(EnumEQCategory.CUSTOM_FULL, request.version)
        assertEquals(EnumEQCategory.ROCK, request.activeCategory)
        // The previous request's full-custom bands carry over into the ROCK request.
        assertEquals(prev.presetBands, request.presetBands)
        assertNull(request.customBands)
    }

    @Test
    fun customSendsBandAndGainWithoutFrequency() {
        val request = EqSettings(EnumEQCategory.CUSTOM, EnumEQCategory.CUSTOM, customEQC1 = customEq).toRequest(null)!!
        assertEquals(EnumEQCategory.CUSTOM, request.version)
        assertEquals(EnumEQScope.LEVEL_SCOPE_6, request.customScope)
        // The band's 250 Hz frequency is dropped: only the band type and the -6.0 gain are sent.
        assertEquals(listOf(CustomEqBand2(EnumCustomEQBandType.BAND_2, -6.0)), request.customBands)
    }
}
