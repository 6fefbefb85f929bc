package com.quavorio.multichannel

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavorio.command.one.bean.Member
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinationDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.getProjectName
import com.quavorio.getShortName
import com.quavorio.log.DebugLog
import com.quavorio.log.LazyDebugLog
import com.quavorio.oobe.wifi.LocalCacheAdapter
import app.config.CombinationItem
import app.config.PlacementCombinationItem
import app.config.SupportItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MultichannelViewModel : ViewModel() {
    companion object {
        private const val TAG = "MultichannelViewModel"
        private const val MAX_PAIRWISE_COMBINATION_DEBUG_LOG_COUNT = 8
        private const val OFFLINE_DISCOVERY_DEBUG_LOG_SLOW_DEVICE_CACHE_THRESHOLD_MS = 1000L

        private fun startLogMessage(viewModel: MultichannelViewModel, startTimeMs: Long): String {
            return "getAllCombinationList() >>> start traceId[${viewModel.groupName}] sinceStart[${viewModel.elapsedSinceStart(startTimeMs)}ms] wifiOnlineSize[${viewModel.wifiOnlineDevices.size}] thread[${Thread.currentThread().name}]"
        }

        private fun finishLogMessage(
            viewModel: MultichannelViewModel,
            startTimeMs: Long,
            resultList: List<CombinationItem>?
        ): String {
            // Reports sinceStart without startTimeMs, unlike the start message, and adds the cost
            // measured from startTimeMs.
            return "getAllCombinationList() >>> finish traceId[${viewModel.groupName}] sinceStart[${viewModel.elapsedSinceStart()}ms] cost[${SystemClock.elapsedRealtime() - startTimeMs}ms] resultSize[${resultList?.size}]"
        }

        private fun availableStartLogMessage(viewModel: MultichannelViewModel, startTimeMs: Long): String {
            return "getAvailableCombinationList() >>> start traceId[${viewModel.groupName}] sinceStart[${viewModel.elapsedSinceStart(startTimeMs)}ms] wifiOnlineSize[${viewModel.wifiOnlineDevices.size}] entryHmCastMajorVer[${viewModel.currentDevice.getHmCastShortVersion()}]"
        }

        private fun noSameVersionLogMessage(viewModel: MultichannelViewModel): String {
            return "getAvailableCombinationList() >>> no same hmCast major version traceId[${viewModel.groupName}] sinceStart[${viewModel.elapsedSinceStart()}ms]"
        }

        private fun availableFinishLogMessage(
            viewModel: MultichannelViewModel,
            startTimeMs: Long,
            sameVersionDevices: List<CombinationDevice>,
            resultList: List<CombinationItem>?
        ): String {
            return "getAvailableCombinationList() >>> finish traceId[${viewModel.groupName}] sinceStart[${viewModel.elapsedSinceStart()}ms] cost[${SystemClock.elapsedRealtime() - startTimeMs}ms] candidateSize[${sameVersionDevices.size}] resultSize[${resultList?.size}]"
        }
    }

    private val channelLabels = MutableLiveData<List<Pair<String, String>>>()
    lateinit var currentDevice: CombinationDevice
    private lateinit var wifiOnlineDevices: List<CombinationDevice>
    private val anchorIndicateLiveData = MutableLiveData<Boolean>()
    private val countLiveData = MutableLiveData<Int>()
    private lateinit var audioHandler: PlacementCombinationItem
    private lateinit var audioChannels: LiveData<AudioChannel>
    private lateinit var icon: LiveData<Drawable>
    private var startTime = 0L
    private var anchorIndicating = false
    var groupName = ""
        private set
    private val deviceListener = DeviceListener()

    /**
     * Takes the first support entry whose deviceName matches, or null when none does.
     */
    private fun findCombinationSupport(member: Member): SupportItem? {
        return MultichannelManager.getInstance().combinationSupportList.filter {
            it.deviceName == member.deviceName
        }.getOrNull(0)
    }

    /**
     * A member with no support entry scores 0.
     */
    private fun getCombinationScore(member: Member): Float {
        return findCombinationSupport(member = member)?.volume ?: 0F
    }

    /**
     * currentDevice and wifiOnlineDevices are lateinit and must be set before this runs, or
     * reading them throws UninitializedPropertyAccessException.
     */
    private fun getAvailableCombinationList(): List<CombinationItem>? {
        val startTimeMs = SystemClock.elapsedRealtime()
        LazyDebugLog.debug(TAG) { availableStartLogMessage(this, startTimeMs) }
        // Only Wi-Fi online devices whose hmCast short version equals the entry device's are
        // candidates; offline cache entries are not considered here.
        val sameVersionDevices = wifiOnlineDevices.filter {
            it.getHmCastShortVersion() == currentDevice.getHmCastShortVersion()
        }
        // An empty candidate list is only logged; it is still passed on to
        // getSatisfiedCombinations.
        if (sameVersionDevices.isEmpty()) {
            LazyDebugLog.debug(TAG) { noSameVersionLogMessage(this) }
        }
        // A null result from getSatisfiedCombinations stays null through the safe-call filter.
        // Otherwise only combinations for which isCombinationMatch accepts the current device's id
        // are kept.
        val resultList = MultichannelManager.getInstance()
            .getSatisfiedCombinations(sameVersionDevices)
            ?.filter { it.isCombinationMatch(currentDevice.getDeviceId()) }
        DebugLog.debug(TAG, "combinationList getAvailableCombinationList  size = ${resultList?.size} list = ${resultList?.map { it?.getModelList()?.joinToString("_", "{", "}") { item -> item.modelName } }}")
        LazyDebugLog.debug(TAG) { availableFinishLogMessage(this, startTimeMs, sameVersionDevices, resultList) }
        return resultList
    }

    private suspend fun getAllCombinationList(): List<CombinationItem>? {
        val startTimeMs = SystemClock.elapsedRealtime()
        LazyDebugLog.debug(TAG) { startLogMessage(this, startTimeMs) }
        // The device store and cache lookups and the combination search run on the IO dispatcher;
        // only the final logs run on the caller's context.
        val resultList = withContext(Dispatchers.IO) {
            val ioStartTimeMs = SystemClock.elapsedRealtime()
            LazyDebugLog.debug(TAG) {
                "getAllCombinationList() >>> io start traceId[$groupName] sinceStart[${elapsedSinceStart(ioStartTimeMs)}ms] thread[${Thread.currentThread().name}]"
            }
            val queryStartTimeMs = SystemClock.elapsedRealtime()
            // Built from DeviceStore rather than wifiOnlineDevices, so duplicates are matched
            // against every Wi-Fi online device, not just the list held here.
            val activeDiscoverUuids =
                DeviceStore.getAllDevices()
                    .filter { device -> device.isWiFiOnline() }
                    .mapNotNull { device -> device.getUuid() }
                    .toSet()
            // Filled inside the filter lambda below; List.filter runs eagerly, so the list is
            // complete before the log reads it.
            val filteredDuplicateUuids = mutableListOf<String>()
            val offlineDevices = LocalCacheAdapter.getAllDiscoveredDevices()
                .filterIsInstance<CombinationDevice>()
                .filter {
                    val uuid = it.getUuid()
                    if (uuid != null && activeDiscoverUuids.contains(uuid)) {
                        filteredDuplicateUuids.add(uuid)
                        false
                    } else {
                        true
                    }
                }
            val deviceCacheCostMs = SystemClock.elapsedRealtime() - queryStartTimeMs
            LazyDebugLog.debug(TAG) {
                "getAllCombinationList() >>> offline devices fetched traceId[$groupName] sinceStart[${elapsedSinceStart()}ms] activeWiFiOnlineSize[${activeDiscoverUuids.size}] filteredDuplicateSize[${filteredDuplicateUuids.size}] size[${offlineDevices.size}] cost[${deviceCacheCostMs}ms] filteredDuplicateUuids[${filteredDuplicateUuids.joinToString()}]"
            }
            val allDevices = wifiOnlineDevices.mergeDistinct(offlineDevices)
            LazyDebugLog.debug(TAG) {
                "getAllCombinationList() >>> merged traceId[$groupName] sinceStart[${elapsedSinceStart()}ms] wifiOnlineSize[${wifiOnlineDevices.size}] offlineSize[${offlineDevices.size}] mergedSize[${allDevices.size}]"
            }
            // Per-device details only for small lists or when the cache lookup was slow
            if (allDevices.size <= MAX_PAIRWISE_COMBINATION_DEBUG_LOG_COUNT ||
                deviceCacheCostMs >= OFFLINE_DISCOVERY_DEBUG_LOG_SLOW_DEVICE_CACHE_THRESHOLD_MS
            ) {
                allDevices.forEachIndexed { index, device ->
                    DebugLog.debug(
                        TAG,
                        "combinationList detail traceId=$groupName index=$index uuid=${device.getUuid()} hmCastVer=${device.getHmCastVersion()} hmCastMajorVer=${device.getHmCastShortVersion()} isWiFiOnline=${device.isWiFiOnline()} modelName=${device.getProjectName()} shortName=${device.getShortName()}"
                    )
                }
            }
            val getCombinationsStartTimeMs = SystemClock.elapsedRealtime()
            val combinationResult = MultichannelManager.getInstance()
                .getSatisfiedCombinations(allDevices)
                ?.filter { it.isCombinationMatch(currentDevice.getDeviceId()) }
            LazyDebugLog.debug(TAG) {
                "getAllCombinationList() >>> HarmancastManager finished traceId[$groupName] sinceStart[${elapsedSinceStart()}ms] cost[${SystemClock.elapsedRealtime() - getCombinationsStartTimeMs}ms] resultSize[${combinationResult?.size}] ioElapsed[${SystemClock.elapsedRealtime() - ioStartTimeMs}ms]"
            }
            combinationResult
        }
        DebugLog.debug(TAG, "combinationList getAllCombinationList  size = ${resultList?.size} list = ${resultList?.map { it?.getModelList()?.joinToString("_") { item -> item.modelName } }}")
        LazyDebugLog.debug(TAG) { finishLogMessage(this, startTimeMs, resultList) }
        return resultList
    }

    /**
     * The anchor device is left out of the per-device count and adds a fixed 45 instead. Example:
     * 4 group devices with an anchor give 3 * 6 + 45 = 63; 4 without an anchor give 24.
     */
    private fun estimateDuration(): Int {
        val hasAnchor = hasAnchorDevice()
        var size = getGroupDevices().size
        if (hasAnchor) {
            size--
            return size * 6 + 45
        }
        return size * 6
    }
}
