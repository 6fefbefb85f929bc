/*
 * Wraps a CombinedDevice as a row bean for the diagnosis report list, copying connection, support
 * and identity values from the device in property initializers. A bean therefore holds the device
 * state from the moment it was built, and a new bean is needed to show later changes. Equality and
 * hash code depend only on uuid, which matches the adapter's item identity check.
 */
package com.quavorio.customer.service

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.getDeviceKey
import com.quavorio.getUiConnectStatus
import com.quavorio.isSingleOrGoRole
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType
import app.calvolin.ui.BaseProductUIBean

class DiagnosisReportProductUIBean(product: CombinedDevice) : BaseProductUIBean<CombinedDevice>(product) {

    override val firstTouchTime = product.getFirstTouchTimeMillis()

    override val pid = product.getDeviceId()

    override val uiConnectStatus = product.getUiConnectStatus()

    override val isOffline = product.isOffline()

    val isOnline = product.isOnline2

    override val viewType = EnumViewHolderType.GENERAL.ordinal

    val deviceName: String = product.getDeviceName().orEmpty()

    val isWiFiOnline: Boolean = product.isWiFiOnline()

    /**
     * True only for single-or-go-role devices whose feature info explicitly reports diagnosis
     * support; missing feature info gives false.
     */
    val isDiagnosisReportSupported: Boolean = (product.isSingleOrGoRole && product.getFeatureSupportInfo()?.featureSupport?.isDiagnosisReportSupport == true)

    val uuid = product.getUuid()

    internal val model = product.resolveMacAddress()

    val imageUrl = product.getDeviceKey()

    val reportID = product.getGroupId()

    /**
     * False for null, empty or whitespace-only group ids.
     */
    val hasReportID = reportID?.isNotBlank() == true

    var touchTime: Long = 0






    fun getModel(): String? {
        return this.model
    }

    override fun equals(other:Any?): Boolean {
        if(this === other){
            return true
        }
        if(javaClass == other?.javaClass){
            other as DiagnosisReportProductUIBean
            return this.uuid == other.uuid
        }
        return false
    }
    override fun hashCode(): Int {
        // Null and empty uuids both hash to 0, which stays consistent with equals because equal
        // uuids give equal hashes.
        return if (uuid.isNullOrEmpty()){
            0
        }else{
            this.uuid.hashCode()
        }
    }

    override fun toString(): String {
        return "DiagnosisReportProductUIBean(" +
                "firstTouchTime=$firstTouchTime, "+
                "viewType=$viewType, "+
                "pid=$pid, "+
                "deviceName='$deviceName', "+
                "isWiFiOnline=$isWiFiOnline, "+
                "uuid=$uuid, "+
                "reportID=$reportID, " +
                "imgUrl=$imageUrl "+	"hash=${System.identityHashCode(this)})"
    }
}
