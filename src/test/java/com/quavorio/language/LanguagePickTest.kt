package com.quavorio.language

import android.os.Looper
import com.galsaza.action.lan.LocaleLan
import com.galsaza.action.lan.LocaleLanConfigUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/**
 * The app-language page: the picked language is the only one marked, it is kept as the app's
 * language, and the page opened again marks it.
 */
@RunWith(RobolectricTestRunner::class) // the app's Application: the pick applies to it
class LanguagePickTest {

    @After
    fun restore() = LocaleLanConfigUtil.setLocaleLan("")

    private fun LanguageViewModel.marked() = languageListLiveData.value!!.filter { it.isSelected }.map { it.value }

    @Test
    fun pickedLanguageIsKeptAndAloneMarked() {
        val model = LanguageViewModel(WeakReference<LanguageActivity>(null))
        val french = model.languageListLiveData.value!!.first { it.value == LocaleLan.getLanFr() }

        model.onSelectLanguage(french)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(LocaleLan.getLanFr()), model.marked())
        assertEquals(LocaleLan.getLanFr(), model.currentLanguage)
        assertEquals(LocaleLan.getLanFr(), LocaleLanConfigUtil.getDefaultAppLan())
        assertEquals(listOf(LocaleLan.getLanFr()), LanguageViewModel(WeakReference<LanguageActivity>(null)).marked())
    }
}
