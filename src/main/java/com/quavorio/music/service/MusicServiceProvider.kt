package com.quavorio.music.service

import com.blankj.utilcode.util.SPUtils
import com.quavorio.log.DebugLog
import com.quavorio.music.MusicSourceUtils
import com.galsaza.model.DeviceItem
import com.galsaza.model.MenuSlideItem
import com.galsaza.model.local_music.MainItem
import com.galsaza.utils.LocaleUtils
import app.config.MusicServiceConfig

/**
 * Music service provider
 * Provides filtered and sorted music sources (open sources first, then alphabetical)
 */
object MusicServiceProvider {

    /**
     * Listing order has no effect on output, because getSupportedSources always re-sorts with
     * sourceComparator.
     */
    private val supportedSources = listOf(
        EnumMusicServiceSource.AMAZON_PRIME,
        EnumMusicServiceSource.CALM_RADIO,
        EnumMusicServiceSource.IHEART,
        EnumMusicServiceSource.VELTABEX,
        EnumMusicServiceSource.TIDAL,
        EnumMusicServiceSource.TUNEIN_NEW
    )

    /** Comparator for sorting sources: open first, then alphabetical */
    private val sourceComparator = Comparator<EnumMusicServiceSource?> { source1, source2 ->
        compareSources(source1, source2)
    }

    /** Comparator for sorting music service items */
    private val mainItemComparator = Comparator<MainItem> { item1, item2 ->
        compareMainItems(item1, item2)
    }

    /** Comparator for sorting menu slide items */
    private val menuItemComparator = Comparator<MenuSlideItem> { item1, item2 ->
        compareMenuItems(item1, item2)
    }

    @Volatile
    private var cachedMainItems: List<MainItem>? = null

    /**
     * Unlike music sources, Alexa counts as enabled when no preference is stored. It shares the
     * region-specific store.
     */
    fun isAlexaEnabled(): Boolean = getPreferences().getBoolean("AMAZON_ALEXA", true)

    /**
     * Get list of currently open (enabled) music sources.
     *
     * @param currentDevice The currently connected device, or null if none is connected.
     * @return List of open sources, filtered by service config and device capabilities.
     */
    fun getOpenSources(currentDevice: DeviceItem?): List<EnumMusicServiceSource> {
        // Keeps the order from getSupportedSources. Since every remaining source is open, the
        // result is effectively alphabetical.
        return getSupportedSources(currentDevice)
            .filter { isSourceOpen(it) }
    }

    fun getMainItemComparator(): Comparator<MainItem> = mainItemComparator

    fun buildMainItems(currentDevice: DeviceItem?): List<MainItem> {
        // Sources that MusicSourceUtils cannot turn into a MainItem are dropped. bOpen is taken
        // from preferences as of this call.
        val items = getSupportedSources(currentDevice)
            .mapNotNull { source ->
                MusicSourceUtils.buildMainItem(source)?.also { item ->
                    item.bOpen = isSourceOpen(source)
                }
            }
        cachedMainItems = items
        // Returns a new list, but its items are the same objects held in the cache.
        return items.toList()
    }

    fun getMenuItems(currentDevice: DeviceItem?): List<MenuSlideItem> {
        // Once a cache exists, currentDevice is ignored and only bOpen is refreshed. The device
        // filters apply only on the first build.
        val mainItems = refreshCachedItems() ?: buildMainItems(currentDevice)

        // Only open items remain, so the comparator effectively sorts alphabetically. Items whose
        // Key maps to no source go last.
        return mainItems.filter { it.bOpen }
            .mapNotNull { MusicSourceUtils.toMenuSlideItem(it) }
            .sortedWith(menuItemComparator)
            .toList()
    }

    /**
     * Get supported music source list, filtered by service config, device capabilities
     * and device release version.
     * Returns sorted by: open status (true first), then alphabetically by source value.
     *
     * @return Sorted list of supported music sources, or empty list if none available.
     */
    fun getSupportedSources(currentDevice: DeviceItem?): List<EnumMusicServiceSource> {
        // A source must pass all three checks. Sorting then reads each source's open flag from
        // preferences.
        return supportedSources.filter { source ->
            isInServiceList(AppInfoProvider.getAppInfo(), source) &&
                MusicSourceUtils.isSourceSupported(currentDevice, source.keyValue) &&
                passesReleaseFilter(source, currentDevice)
        }.sortedWith(sourceComparator)
    }

    /**
     * Check whether the given music source is closed (disabled).
     * Returns true if source is blank, unknown, or not open.
     *
     * @param source Music source string value.
     * @return true if closed, false if open.
     */
    fun isSourceClosed(source: String?): Boolean {
        if (source.isNullOrBlank()) return true
        // Unknown strings count as closed, the same as blank ones.
        val enum = EnumMusicServiceSource.findByStrValue(source) ?: return true
        return !isSourceOpen(enum)
    }

    /**
     * Check whether a source is open (enabled).
     * Defaults to false (closed) if no preference is set.
     *
     * @param source Music source enum. If null, returns false (closed).
     * @return true if source is open, false if closed or source is null.
     */
    private fun isSourceOpen(source: EnumMusicServiceSource?): Boolean {
        if (source == null) return false
        val tag = source.tagValue
        // A tag that was never saved reads as closed.
        return getPreferences().getBoolean(tag, false)
    }

    /**
     * Persist open status for a single source.
     */
    fun saveOpenStatus(mainItem: MainItem?) {
        mainItem ?: return
        // Items whose Key has no tag are skipped without saving.
        val tag = EnumMusicServiceSource.getTagValueByKeyValue(mainItem.Key) ?: return
        getPreferences().put(tag, mainItem.bOpen)
    }

    /**
     * Persist open status for a list of sources.
     */
    fun saveOpenStatuses(mainItems: List<MainItem>?) {
        mainItems?.forEach { item ->
            val tag = EnumMusicServiceSource.getTagValueByKeyValue(item.Key) ?: return@forEach
            getPreferences().put(tag, item.bOpen)
        }
    }

    /**
     * Retrieve the store that holds the open/close status.
     * Uses different SharedPreferences names for CN and non-CN regions.
     *
     * @return SPUtils instance, region-specific (CN vs non-CN)
     */
    private fun getPreferences(): SPUtils {
        // The store is chosen from the locale on every call. Statuses saved under one locale are
        // not seen under the other.
        return if (isChinaRegion()) {
            SPUtils.getInstance("music_open_status_sp_cn", 0)
        } else {
            SPUtils.getInstance("music_open_status_sp", 0)
        }
    }

    /**
     * Apply device-level release-version restrictions.
     * Currently: Amazon Prime requires release >= 20190710.
     *
     * @param source The music source to check
     * @param device Current device, or null (device not connected)
     * @return true if source is allowed with current device, false if it should be filtered
     */
    private fun passesReleaseFilter(
        source: EnumMusicServiceSource,
        device: DeviceItem?
    ): Boolean {
        // With no device connected, no release restriction applies.
        if (device == null) return true

        return when (source) {
            EnumMusicServiceSource.AMAZON_PRIME -> {
                // A missing or non-numeric release keeps the source. For example, "20190601" is
                // filtered out, while "20190710" is kept.
                val versionNum = device.devStatus?.release?.toIntOrNull()
                if (versionNum != null && versionNum < 20190710) {
                    DebugLog.info("MusicServiceProvider", "filterByReleaseVersion() >>> filter channel PRIME")
                    false
                } else {
                    true
                }
            }

            else -> true
        }
    }

    private fun refreshCachedItems(): List<MainItem>? {
        // With no cache, returns null so the caller builds one. Items whose Key matches no source
        // keep their previous bOpen.
        val items = cachedMainItems ?: return null
        items.forEach { item ->
            EnumMusicServiceSource.findByKeyValue(item.Key)?.let { source ->
                item.bOpen = isSourceOpen(source)
            }
        }
        return items
    }

    /**
     * Check if source exists in app configuration service list.
     *
     * @param config App configuration
     * @param source Source enum value to check
     */
    private fun isInServiceList(
        config: MusicServiceConfig,
        source: EnumMusicServiceSource
    ): Boolean {
        // Validate service list from configuration
        val serviceList = config.supportedService
        // A missing or empty service list hides every source.
        if (serviceList.isNullOrEmpty()) return false

        // Check if source is in service list
        return serviceList.any { source.strValue == it }
    }

    /** Check if current region is China */
    private fun isChinaRegion(): Boolean = LocaleUtils.isSimplifiedChinese()

    /** Compare music items by the open status and name of their sources */
    private fun compareMainItems(item1: MainItem, item2: MainItem): Int {
        val source1 = EnumMusicServiceSource.findByKeyValue(item1.Key)
        val source2 = EnumMusicServiceSource.findByKeyValue(item2.Key)
        return compareSources(source1, source2)
    }

    /** Compare menu items by the open status and name of their sources */
    private fun compareMenuItems(item1: MenuSlideItem, item2: MenuSlideItem): Int {
        val source1 = EnumMusicServiceSource.findByKeyValue(item1.Key)
        val source2 = EnumMusicServiceSource.findByKeyValue(item2.Key)
        return compareSources(source1, source2)
    }

    /**
     * Compare music sources: open first, then alphabetically by source string value.
     * Null sources are sorted last.
     *
     * @param source1 First source enum, may be null
     * @param source2 Second source enum, may be null
     * @return Comparison result: -1 if source1 < source2, 1 if source1 > source2, 0 if equal
     */
    private fun compareSources(
        source1: EnumMusicServiceSource?,
        source2: EnumMusicServiceSource?
    ): Int {
        if (source1 == null && source2 == null) return 0
        // A null source sorts after any real source.
        if (source1 == null) return 1
        if (source2 == null) return -1

        val open1 = isSourceOpen(source1)
        val open2 = isSourceOpen(source2)

        return when {
            open1 && !open2 -> -1
            !open1 && open2 -> 1
            // Case-insensitive ordering. For example, "tidal" vs "Veltabex" compares "TIDAL" with
            // "VELTABEX" and returns 1.
            source1.strValue.uppercase() > source2.strValue.uppercase() -> 1
            source1.strValue.uppercase() < source2.strValue.uppercase() -> -1
            else -> 0
        }
    }
}
