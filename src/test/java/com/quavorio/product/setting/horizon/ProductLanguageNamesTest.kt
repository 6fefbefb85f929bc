package com.quavorio.product.setting.horizon

import com.galsaza.action.lan.LocaleLan
import com.quavorio.discover.info.ScreenDisplayInfo
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The speaker-language list (ProductLanguageViewModel): a language index that the speaker reports
 * is turned into its Language and named by its code in that language; an unknown index falls back
 * to English, as ScreenDisplayInfo.Language.getLanByCode does.
 */
class ProductLanguageNamesTest {

    private fun nameOf(index: Int) =
        LocaleLan.getLanguageDisplayName(ScreenDisplayInfo.Language.getLanByCode(index).code)

    @Test
    fun reportedIndexesGetTheirOwnNames() {
        assertEquals("繁體中文", nameOf(0x12))
        assertEquals("Norsk", nameOf(0x08))
        assertEquals("Español (México)", nameOf(0x16))
    }

    @Test
    fun unknownIndexIsEnglish() {
        assertEquals(ScreenDisplayInfo.Language.English, ScreenDisplayInfo.Language.getLanByCode(0x7F))
        assertEquals("English", nameOf(0x7F))
    }
}
