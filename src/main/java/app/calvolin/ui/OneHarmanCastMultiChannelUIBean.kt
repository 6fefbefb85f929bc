/*
 * Holds the list-row data for a multichannel group led by one combined device. Most properties are
 * computed once at construction, and isExpanded is the only mutable state. buildMemberList is
 * called on demand. It joins the group's members with a matching combination from
 * MultichannelManager to produce display-name and color-hex pairs.
 */
package app.calvolin.ui

import android.util.Pair
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.getDeviceKey
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.getDeviceIdText
import com.quavorio.hasBatteryFeature
import com.quavorio.log.DebugLog
import com.quavorio.multichannel.MultichannelManager
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType
import com.quavorio.getUiConnectStatus
import com.quavorio.getProcessedName
import app.config.CombinationItem
import app.ids.StringIds

class OneHarmanCastMultiChannelUIBean(

    val device: CombinedDevice,
    /**
     * 设备的分组信息。
     */
    val groupInfo: GetGroupInfo,
) : BaseProductUIBean<CombinedDevice>(dataSource = device) {

    /**
     * Expanded status of the item.
     */
    var isExpanded: Boolean = false

    val deviceName: String? = device.getDeviceIdText()
    val hasCombination: Boolean = device.hasBatteryFeature()
    val imgUrl = device.getDeviceKey()
    val batteryLevel: Int = device.batteryLevel


    override val firstTouchTime: Long = dataSource.getFirstTouchTimeMillis()

    override val isOffline: Boolean = dataSource.isOffline()

    override val viewType: Int = EnumViewHolderType.ONE_HARMANCAST_MULTICHANNEL.ordinal

    override val pid: String? = dataSource.deviceId

    /**
     * Property initializers run in declaration order. This must stay above the status-based
     * properties below, or they would read it before it is set.
     */
    override val uiConnectStatus: EnumUIConnectStatus = dataSource.getUiConnectStatus()


    private fun findModelDisplayName(
        combinationItem: CombinationItem?,
        modelName: String?,
    ): String {

        var displayName: String? = null
        // modelName is a list here, so contains needs an exact entry match. A null name searches
        // for an empty entry. The first name in the matched model becomes the display name.
        combinationItem?.modelList?.firstOrNull { it.modelName.contains(modelName ?: "") }
            ?.let { find ->
                displayName = find.modelName?.getOrNull(0)
            }

        if (displayName == null) {
            // With no match, the raw name is used, and the SE variant is folded into the base
            // name. For example, the SE variant name becomes the base model name.
            return modelName.orEmpty().normalizeModelName()
        }

        // The null check above makes this non-null. The variable is assigned inside a lambda, so
        // the compiler cannot smart-cast it.
        return displayName!!
    }

    private fun String.normalizeModelName(): String {
        return if (this == "JBL Charge 5 Wi-Fi" || this == "JBL Charge 5 Wi-Fi SE") {
            "JBL Charge 5 Wi-Fi"
        } else {
            this
        }
    }

    fun buildMemberList(): List<Pair<String, String>>? {
        val list: List<Pair<String, String>>?
        val group = groupInfo.groupInfo
        // If the manager is missing or no combination id matches, combinationInfo is null, and
        // every member falls back to its normalized raw name.
        val combinationInfo = MultichannelManager.getInstance()?.combinations?.firstOrNull {
            it.combinationId == group?.group?.combinationId
        }
        // The result is null when the group or its member list is absent. Each pair holds a
        // display name and a color in hex.
        list = group?.members?.map {
            Pair.create(findModelDisplayName(combinationInfo, it.deviceName), it.getColorIdHex())
        }

        DebugLog.debug(TAG, "list = $list groupInfo = $group ")
        return list
    }

    val tvConnectStatusColor = when (uiConnectStatus) {
        else -> uiConnectStatus.getIconRes()
    }

    /**
     * Only the offline status gets a distinct text color.
     */
    val statusTextColor: Int = when (uiConnectStatus) {
        EnumUIConnectStatus.OFFLINE -> {
            StringIds.offline_text_color
        }

        else -> StringIds.default_text_color
    }

    /**
     * Battery visibility depends only on whether the status counts as connected.
     */
    val isBatteryRelatedVisible: Boolean = uiConnectStatus.isConnectedStatus()

    val tvConnectStatusText: Int? = uiConnectStatus.getTitleRes()
    val icConnectStatusRes: Int? = uiConnectStatus.getDescriptionRes()
    val defaultImgUrl: String = dataSource.getDeviceKey()

    /**
     * The group description is computed once from groupInfo. Later changes to groupInfo are not
     * reflected.
     */
    val groupDescription: String? = device.getProcessedName(
        logTag = TAG, gInfo = groupInfo,
    )

    companion object {
        private const val TAG = "OneHarmanCastMultiChannelUIBean"
    }
}
