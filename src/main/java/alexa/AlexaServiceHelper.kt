package alexa

import com.galsaza.utils.LocaleUtils
import com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem
import com.galsaza.view.pagesmsccontent.menu_settings.SETTING_ITEM_TYPE
import com.quavorio.music.service.MusicServiceProvider
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The speakers of the Alexa pages, one row each, by uuid: the logged-in ones (OPTION_1, "enabled")
 * and the ones still to sign in (OPTION_2, "available"). The status pages fill it from the
 * speakers' CBL status; the sign-in and sign-out pages move rows between the two lists.
 */
object AlexaServiceHelper {
    private val loggedItems = CopyOnWriteArrayList<ContentSettingItem>()
    private val pendingItems = CopyOnWriteArrayList<ContentSettingItem>()

    /** Every row, logged-in ones first. */
    val items: List<ContentSettingItem>
        get() = loggedItems + pendingItems

    fun getEnabledDevices(): List<ContentSettingItem> = loggedItems

    fun getAvailableDevices(): List<ContentSettingItem> = pendingItems

    /** Alexa is not offered in the simplified-Chinese region. */
    fun isSupported(): Boolean = !LocaleUtils.isSimplifiedChinese()

    /** The Alexa switch of the streaming-services list (on when never set). */
    fun isEnabled(): Boolean = MusicServiceProvider.isAlexaEnabled()

    fun addLoggedItem(item: ContentSettingItem?) {
        if (item == null) return
        removeItem(item)
        loggedItems.add(item)
    }

    fun addPendingItem(item: ContentSettingItem?) {
        if (item == null) return
        removeItem(item)
        pendingItems.add(item)
    }

    /** Into the list that the row's type names. */
    fun addItem(item: ContentSettingItem?) {
        if (item?.item_type == SETTING_ITEM_TYPE.OPTION_1) addLoggedItem(item) else addPendingItem(item)
    }

    fun removeItem(item: ContentSettingItem?) {
        val uuid = item?.uuid ?: return
        loggedItems.removeAll { it.uuid == uuid }
        pendingItems.removeAll { it.uuid == uuid }
    }

    /** Replaces the held row of the same uuid, in place; a row not held is not added. */
    fun updateItem(item: ContentSettingItem?) {
        val uuid = item?.uuid ?: return
        for (list in listOf(loggedItems, pendingItems)) {
            val index = list.indexOfFirst { it.uuid == uuid }
            if (index >= 0) list[index] = item
        }
    }

    /** Moves a held row into the list that its (changed) type names. */
    fun refreshItem(item: ContentSettingItem?) {
        if (findItem(item?.uuid) == null) return
        addItem(item)
    }

    fun findItem(uuid: String?): ContentSettingItem? {
        if (uuid == null) return null
        return items.firstOrNull { it.uuid == uuid }
    }

    /** Forgets every row, so the pages ask the speakers again. */
    fun reset() {
        loggedItems.clear()
        pendingItems.clear()
    }
}
