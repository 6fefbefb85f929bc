/*
 * Checks the EQ write's payload for both EQ kinds. A custom EQ becomes a short list of category,
 * scope, count and per-band bytes, and a preset becomes filter coefficients in fixed point through
 * the companion's converter.
 */
package com.quavorio.command.calvolin.gatt

import app.eq.EqPreset2
import app.eq.PresetEqBand
import app.eq.model.CustomBand
import app.eq.model.CustomEQ
import app.eq.model.EqSettings
import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQBandType
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQLevel
import com.quavorio.command.calvolin.gatt.eq.EnumEQScope
import com.ralteto.one.configuration.model.EnumEQCategory
import com.ralteto.one.configuration.model.EnumPresetEQBandType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A CalvoLin speaker's EQ write (0xE3): the custom EQ's bytes and the preset's filter coefficients. */
@RunWith(RobolectricTestRunner::class)
class SetAdvEQCommandTest {

    @Test
    fun customEqSendsCategoryScopeCountThenTypeAndSignedLevelPerBand() {
        val custom = CustomEQ(
            EnumEQScope.LEVEL_SCOPE_6, EnumBandCount.PARAMETER_BAND_2,
            listOf(
                CustomBand(EnumCustomEQBandType.BAND_1, EnumCustomEQLevel.NEG_6, 100f),
                CustomBand(EnumCustomEQBandType.BAND_2, EnumCustomEQLevel.POS_3, 1000f),
            ),
            "Custom",
        )
        // The settings carry CUSTOM as both categories and the custom EQ by name, so the payload
        // below comes from the custom EQ.
        val command = SetAdvEQCommandLE(EqSettings(EnumEQCategory.CUSTOM, EnumEQCategory.CUSTOM, customEQ = custom))
        assertEquals(0xE3.toByte(), command.commandID)
        // Traced: 0xC1 for the category, 6 for the scope, 2 for the band count, then each band's
        // type and level, so -6 is 0xFA and +3 is 0x03; the band frequencies 100 and 1000 do not
        // appear in the bytes.
        assertArrayEquals(
            byteArrayOf(0xC1.toByte(), 0x06, 0x02, 0x01, 0xFA.toByte(), 0x02, 0x03),
            command.payload,
        )
    }

    @Test
    fun aFlatPeakingBandIsTheIdentityFilter() {
        val flat = EqPreset2(
            EnumEQCategory.JAZZ, EnumBandCount.PARAMETER_BAND_1, 48000,
            listOf(PresetEqBand(EnumPresetEQBandType.PEAKING_EQ, 0f, 1000f, 0.7f)), "Jazz",
        )
        // Calls the converter directly with one peaking band of 0 gain, whose filter should pass
        // the signal through unchanged.
        val bytes = SetAdvEQCommandLE.toPayloadBytes(flat)
        // One band yields 20 bytes; only the leading 4 are checked, and 1.0 times 2^29 is
        // 0x20000000, which little-endian reads 00 00 00 20.
        assertEquals(20, bytes.size)
        // b0 = 1.0 in 2^29 fixed point, little-endian
        assertArrayEquals(byteArrayOf(0x00, 0x00, 0x00, 0x20), bytes.copyOfRange(0, 4))
    }
}
