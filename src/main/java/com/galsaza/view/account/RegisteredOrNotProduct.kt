/*
 * A serializable record of one device: its ids, display data, registration state and purchase
 * details, plus an optional cached device. Properties have no SerializedName, so any JSON mapping
 * uses the Kotlin names. modelName is not stored and is looked up from pid each time it is read.
 */
package com.galsaza.view.account

import androidx.annotation.Keep

import app.productconfig.ProductConfigHelper
import com.quavorio.db.DeviceCache

import java.io.Serializable

@Keep
class RegisteredOrNotProduct : Serializable

{


    /// pid -> productid
    var pid: String?= null


    /**
     * 是否是注册产品-> true ; false -> 非注册产品
     */
    var registerStatus: Boolean = false

    var cid: String?= null

    var deviceImage: String? = null

    var deviceName: String? = null

    var snNumber: String? = null

    var regSerialId: String? = null
    var regProductId: String? = null
    var bgType: String?= null
    var dateOfRegistration: String? = null
    var dateOfPurchase: String? = null
    var colorName: String? = null
    // A cached device entry linked to this record; it is left null unless it is set.
    var authDevice: DeviceCache? = null


    companion object {
        /**
         * A fixed id keeps Java-serialized copies readable as long as it stays unchanged.
         */
        private const val serialVersionUID = -4754234337898045868L
    }

    var id: String?= null

    // A getter with no backing field, so its value follows pid and is not serialized.
    val modelName: String?
        get() = ProductConfigHelper.getProductTitle(pid)

    // Leaves out modelName, colorName and authDevice.
    override fun toString(): String {
        return "RegisteredOrNotProduct(id=" + id + ", registerStatus=" + registerStatus + ", pid=" + pid + ", cid=" + cid + ", deviceImage=" + deviceImage + ", deviceName=" + deviceName + ", snNumber=" + snNumber + ", regSerialId=" + regSerialId + ", regProductId=" + regProductId + ", bgType=" + bgType + ", dateOfRegistration=" + dateOfRegistration + ", dateOfPurchase=" + dateOfPurchase + ", dateOfPurchase=" + dateOfPurchase + ")"
    }
}
