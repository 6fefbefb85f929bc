/*
 * Holds the language screen's state as three LiveData streams: the option list, the title text and
 * the last picked item. init fills the list from the default app language, and fills the title
 * from the activity's resources, reached through a weak reference. onSelectLanguage rebuilds the
 * list with the pick marked, records it in currentLanguage, and applies it through
 * LocaleLanConfigUtil. It then posts the pick and reloads the title from a context wrapped with
 * the new locale.
 */
package com.quavorio.language

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavorio.log.DebugLog
import com.galsaza.action.lan.LocaleLan
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ids.ResourceIds3
import app.thread.AppDispatchers
import java.lang.ref.WeakReference

class LanguageViewModel(private val activityRef: WeakReference<LanguageActivity>) :
    ViewModel(), DefaultLifecycleObserver {

    private val languageList = MutableLiveData<List<LanguageItem>>()
    val languageListLiveData: LiveData<List<LanguageItem>>
        get() = languageList

    private val titleText = MutableLiveData<String>()
    val titleLiveData: LiveData<String>
        get() = titleText

    private val mutableSelectedLanguage = MutableLiveData<LanguageItem>()
    val selectedLanguageLiveData: LiveData<LanguageItem> = mutableSelectedLanguage

    /**
     * Captured once at construction; currentLanguage then follows picks, and the activity compares
     * the two.
     */
    val defaultLanguage = LocaleLanConfigUtil.getDefaultAppLan()

    /**
     * Written in the coroutine that onSelectLanguage launches and read by finishOrShowHome.
     */
    @Volatile
    var currentLanguage = defaultLanguage

    init {
        languageList.value = buildLanguageList()
        // Falls back to an empty title when the activity is already gone.
        titleText.value = activityRef.get()?.resources?.getString(ResourceIds3.languageTitle) ?: ""
    }

    private fun applyLocale(item: LanguageItem) {
        DebugLog.debug("LanguageViewModel", "setLocaleLan language: ${item.value}")
        LocaleLanConfigUtil.setLocaleLan(item.value)
    }

    /**
     * Returns new items on every call, in on-screen order; an entry is selected only if its value
     * equals getDefaultAppLan().
     */
    private fun buildLanguageList(): List<LanguageItem> {
        val currentLanguage = LocaleLanConfigUtil.getDefaultAppLan()
        val localeLan = LocaleLan.Companion
        return listOf(
            LanguageItem(localeLan.getLanEn(), currentLanguage == localeLan.getLanEn()),
            LanguageItem(localeLan.getLanFr(), currentLanguage == localeLan.getLanFr()),
            LanguageItem(localeLan.getLanEs(), currentLanguage == localeLan.getLanEs()),
            LanguageItem(localeLan.getLanPt(), currentLanguage == localeLan.getLanPt()),
            LanguageItem(localeLan.getLanDe(), currentLanguage == localeLan.getLanDe()),
            LanguageItem(localeLan.getLanIt(), currentLanguage == localeLan.getLanIt()),
            LanguageItem(localeLan.getLanNl(), currentLanguage == localeLan.getLanNl()),
            LanguageItem(localeLan.getLanNo(), currentLanguage == localeLan.getLanNo()),
            LanguageItem(localeLan.getLanFi(), currentLanguage == localeLan.getLanFi()),
            LanguageItem(localeLan.getLanRu(), currentLanguage == localeLan.getLanRu()),
            LanguageItem(localeLan.getLanSv(), currentLanguage == localeLan.getLanSv()),
            LanguageItem(localeLan.getLanPl(), currentLanguage == localeLan.getLanPl()),
            LanguageItem(localeLan.getLanSk(), currentLanguage == localeLan.getLanSk()),
            LanguageItem(localeLan.getLanDa(), currentLanguage == localeLan.getLanDa()),
            LanguageItem(localeLan.getLanAr(), currentLanguage == localeLan.getLanAr()),
            LanguageItem(localeLan.getLanJp(), currentLanguage == localeLan.getLanJp()),
            LanguageItem(localeLan.getLanKo(), currentLanguage == localeLan.getLanKo()),
            LanguageItem(localeLan.getLanTw(), currentLanguage == localeLan.getLanTw()),
            LanguageItem(localeLan.getLanZh(), currentLanguage == localeLan.getLanZh()),
            LanguageItem(localeLan.getLanId(), currentLanguage == localeLan.getLanId()),
            LanguageItem(localeLan.getLanPtbr(), currentLanguage == localeLan.getLanPtbr()),
            LanguageItem(localeLan.getLanEsmx(), currentLanguage == localeLan.getLanEsmx()),
            LanguageItem(localeLan.getLanHe(), currentLanguage == localeLan.getLanHe()),
            LanguageItem(localeLan.getLanCs(), currentLanguage == localeLan.getLanCs()),
        )
    }

    fun onSelectLanguage(bean: LanguageItem) {
        // Rebuild the list with the chosen language marked as selected
        CoroutineScope(AppDispatchers.getMainDispatcher()).launch {
            // Builds fresh items instead of changing the shown ones, so the old and new lists can
            // be compared.
            buildLanguageList().onEach { item ->
                item.isSelected = (bean.value == item.value)
                if (item.isSelected) {
                    currentLanguage = item.value
                }
            }.also {
                languageList.value = it
            }
        }
        // Stores the locale; changeAppLan on the application then returns a context whose
        // resources use it.
        applyLocale(bean)
        val context = LocaleLanConfigUtil.changeAppLan(ZentaliaApplication.instance)
        // postValue hands the pick to the activity's observer on the main thread, which then
        // updates its title.
        mutableSelectedLanguage.postValue(bean)
        // Reload the title from the context with the new locale applied
        CoroutineScope(AppDispatchers.getMainDispatcher()).launch {
            // Resources come from the newly wrapped context, not the activity, so the title comes
            // out in the new language.
            titleText.value =
                context.resources?.getString(ResourceIds3.languageTitle) ?: ""
        }
    }

    companion object
}
