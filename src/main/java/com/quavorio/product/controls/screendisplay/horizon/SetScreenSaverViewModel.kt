/*
 * Drives a screen for picking a device's screen-saver clock theme. The device is found by the
 * saved-state UUID, and the theme it reports is read from its cached screen display info. Two
 * flows, the theme list and the current theme, are combined into one UiState for the UI. Picking a
 * theme updates both flows at once and sends the theme to the device. A listener registered in
 * init and removed in onCleared writes the last pick back into the cache when the device connects,
 * then re-reads the theme.
 */
package com.quavorio.product.controls.screendisplay.horizon

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.listener.CalvoLinListener
import app.device.listener.PlayerListener
import app.device.listener.SessionListener
import app.thread.AppDispatchers
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.ScreenDisplayInfo
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SetScreenSaverViewModel(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        private const val TAG = "SetScreenSaverViewModel"
    }

    /**
     * Throws if "UUID" is missing from the saved state; a device that is not a CalvoLinDevice
     * becomes null, and every device call below then does nothing.
     */
    private val device = DeviceStore.findDevice(
        savedStateHandle.get<String>("UUID")!!
    ) as? CalvoLinDevice

    private val _clockThemeList = MutableStateFlow<List<ScreenSaverBean>>(emptyList())
    /**
     * Starts at ClockTheme1, which is also the fallback in refreshCurrentTheme when the cache has
     * no matching theme.
     */
    private val _currentTheme = MutableStateFlow(ClockTheme.ClockTheme1)

    // 当前选中值
    private var selectedTheme: ClockTheme? = null

    // 合并多 Flow
    val screenData: StateFlow<UiState> =
        combine(
            _clockThemeList,
            _currentTheme
        ) { list, theme ->
            UiState.Success(
                clockThemeList = list,
                currentTheme = theme
            )
        }.stateIn(
            viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = UiState.Loading
        )

    private val deviceListener = object : CalvoLinListener, SessionListener, PlayerListener {
        override fun onConnected() {
            device?.apply {
                // Keep the device's cached info in line with the user's latest choice
                selectedTheme?.let {
                    getScreenDisplayInfo()?.clockTheme = it.value
                }
            }
            // Reads the cached theme after the user's pick is written back above.
            refreshCurrentTheme()
            DebugLog2.debug(TAG) {
                "onScreenDisplayInfo=${device?.getScreenDisplayInfo()}"
            }
        }
    }

    init {
        DebugLog2.info(TAG){
            "init"
        }

        // Runs before populateThemeList so the list is built with isSelected already matching the
        // device's cached theme. At this point the list is still empty, so only _currentTheme
        // changes.
        refreshCurrentTheme()

        device?.addListener(deviceListener)

        // The request runs on the worker dispatcher and is not awaited, so the list below is built
        // from whatever is cached now.
        viewModelScope.launch(AppDispatchers.workerDispatcher) {
            device?.apply {
                val kind = getDeviceKind(this)
                reqScreenDisplayInfo(kind)
            }
            DebugLog2.info(TAG) {
                "init reqScreenDisplayInfo"
            }
        }

        // For example, if the current theme is the entry at index 1, that item becomes
        // ScreenSaverBean(idx = 1, isSelected = true), and every other item is unselected.
        populateThemeList()

        DebugLog2.info(TAG){
            "init end"
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the listener so the device no longer calls into this cleared ViewModel.
        device?.removeListener(deviceListener)
    }

    fun onThemeSelected(mode: ScreenSaverBean) {
        DebugLog2.debug(TAG) {
            "onItemClick clockTheme=${mode.clockTheme}, idx=${mode.idx}"
        }
        selectedTheme = mode.clockTheme

        _currentTheme.value = mode.clockTheme
        // Copies each item with a new isSelected flag. Picking the theme that is already selected
        // gives an equal list, which StateFlow does not re-emit.
        _clockThemeList.update { list ->
            val newList = mutableListOf<ScreenSaverBean>()
            val size = list.size
            for (i in 0 until size) {
                val item = list[i]
                val isSelected = mode.clockTheme == item.clockTheme
                val newItem = item.copy(isSelected = isSelected)
                newList.add(newItem)
            }
            newList
        }

        applyClockTheme(mode)
    }

    private fun applyClockTheme(mode: ScreenSaverBean) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The new ScreenDisplayInfo carries only the chosen clockTheme, sent with the
            // ClockTheme command. Its other fields keep the constructor's values.
            val screenDisplayInfo = ScreenDisplayInfo()
            screenDisplayInfo.clockTheme = mode.clockTheme.value
            device?.apply {
                val kind = getDeviceKind(this)
                updateScreenDisplayInfo(kind, screenDisplayInfo, ScreenDisplayInfo.Command.ClockTheme)
            }
        }
    }

    private fun populateThemeList() {
        val list = ClockTheme.entries.mapIndexed { index, theme ->
            ScreenSaverBean(idx = index, isSelected = theme == _currentTheme.value, clockTheme = theme)
        }
        _clockThemeList.value = list
    }

    private fun refreshCurrentTheme() {
        // Matches on the enum's value field. If the device is null, there is no cached info, or no
        // entry has that value, the current theme falls back to ClockTheme1.
        val current =
            ClockTheme.entries.firstOrNull { it.value == device?.getScreenDisplayInfo()?.clockTheme }
        _currentTheme.value = current ?: ClockTheme.ClockTheme1
        _clockThemeList.update { list ->
            val newList = mutableListOf<ScreenSaverBean>()
            val size = list.size
            for (i in 0 until size) {
                val item = list[i]
                val isSelected = _currentTheme.value == item.clockTheme
                val newItem = item.copy(isSelected = isSelected)
                newList.add(newItem)
            }
            newList
        }
    }

    sealed interface UiState {
        data object Loading : UiState
        data class Success(
            val clockThemeList: List<ScreenSaverBean>,
            val currentTheme: ClockTheme
        ) : UiState
    }
}
