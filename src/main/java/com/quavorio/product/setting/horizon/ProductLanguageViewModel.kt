/*
 * Backs a language setting screen for the CalvoLin device looked up by the saved UUID. On init it
 * registers a listener, fills state from the device's cached screen display info, and asks the
 * device on the worker dispatcher to send that info again; each onConnected callback reloads it.
 * Three mutable flows are combined into screenData, which starts as Loading and turns into Success
 * once collected. selectLanguage marks the chosen entry locally first and then sends the language
 * command to the device, and onCleared removes the listener.
 */
package com.quavorio.product.setting.horizon

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.listener.CalvoLinListener
import app.device.listener.PlayerListener
import app.device.listener.SessionListener
import app.thread.AppDispatchers
import com.quavorio.getDeviceKind
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.ScreenDisplayInfo
import com.quavorio.log.DebugLog
import com.galsaza.action.lan.LocaleLan
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProductLanguageViewModel(
    savedStateHandle: SavedStateHandle
) :
    ViewModel() {

    /**
     * Requires a "UUID" entry in the saved state or it throws; a missing or non-CalvoLin device
     * leaves this null and every action becomes a no-op.
     */
    private val device: CalvoLinDevice? =
        DeviceStore.getDeviceByUuid(savedStateHandle.get<String>("UUID")!!) as? CalvoLinDevice


    private val isLoading: MutableStateFlow<Boolean> = MutableStateFlow(true)
    private val currentLanguage = MutableStateFlow<ScreenDisplayInfo.Language?>(null)
    private val languageList = MutableStateFlow<List<ProductLanguageBean>>(emptyList())

    /**
     * Sends a fresh ScreenDisplayInfo carrying only the language, tagged with the Language
     * command; the list is not reloaded here, so the shown selection comes from selectLanguage's
     * local update or a later load.
     */
    private fun setLanguage(mode: ProductLanguageBean) {
        DebugLog.debug(TAG, "setLanguage lan=${mode.language}, name=${mode.name}")
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val device = device ?: return@launch

            val kind = device.getDeviceKind()
            val screenDisplay = ScreenDisplayInfo().apply {
                // getLanByCode receives the bean's language value, which loadLanguages took from
                // each scope entry's lan.
                language = ScreenDisplayInfo.Language.getLanByCode(mode.language)
            }
            device.updateScreenDisplayInfo(kind, screenDisplay, ScreenDisplayInfo.Command.Language)
        }
    }


    /**
     * WhileSubscribed(5_000) keeps the combine running for five seconds after the last collector
     * leaves, so a quick configuration change does not restart it; collectors see Loading before
     * the first combined value.
     */
    val screenData: StateFlow<UiState> = combine(
        isLoading,
        currentLanguage,
        languageList
    ) { enable, language, list ->
        UiState.Success(
            enable = enable,
            currentSelectLan = language,
            supportLanguageList = list
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = UiState.Loading
    )

    /**
     * Only onConnected is overridden.
     */
    private val deviceListener = object : CalvoLinListener, SessionListener, PlayerListener {

        override fun onConnected() {
            loadLanguages()
        }
    }

    /**
     * Reads the device's cached info synchronously; when the device or the info is null, both
     * flows keep their previous values.
     */
    private fun loadLanguages() {
        val d = device ?: return
        val screenDisplayInfo = d.getScreenDisplayInfo() ?: return
        currentLanguage.value = screenDisplayInfo.language
        val src = screenDisplayInfo.languageScopeList

        // A null scope list gives an empty list. An entry is selected when its lan equals the
        // current language's lan, with -1 compared when there is no current language; for example,
        // a current lan of 2 selects only entries with lan 2.
        languageList.value = src?.map {
            val code = LocaleLan.getLanguageDisplayName(it.code)
            ProductLanguageBean(
                code,
                it.lan,
                it.lan == (screenDisplayInfo.language?.lan ?: -1)
            )
        } ?: emptyList()
    }

    /**
     * The listener is added before the first load, so a connection that arrives meanwhile also
     * triggers loadLanguages, while the cached data shows as the request runs.
     */
    init {
        device?.addListener(deviceListener)
        loadLanguages()
        viewModelScope.launch(AppDispatchers.workerDispatcher) {
            device?.reqScreenDisplayInfo(device.getDeviceKind())
        }
    }


    sealed interface UiState {

        data object Loading : UiState

        data class Success(
            val enable: Boolean,

            val currentSelectLan: ScreenDisplayInfo.Language?,

            val supportLanguageList: List<ProductLanguageBean>
        ) : UiState
    }


    override fun onCleared() {
        super.onCleared()
        device?.removeListener(deviceListener)
        DebugLog.debug(TAG, "onCleared")
    }

    fun selectLanguage(mode: ProductLanguageBean) {
        // The selection changes locally before the device answers, so the tap shows at once.
        // Entries match by language value, so every entry sharing that value becomes selected.
        languageList.update {
            it.map {
                it.copy(
                    selected = it.language == mode.language
                )
            }
        }
        setLanguage(mode)
        DebugLog.debug(TAG, "itemClick lan=${mode.language}, name=${mode.name}")
    }

    private companion object {
        private const val TAG = "ProductLanguageViewModel"
    }
}
