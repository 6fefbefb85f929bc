/*
 * Collects app, OS, Bluetooth, account and config facts into one GetClientInfoResult that answers
 * a hybrid page's "getClientInfo" event, turns it into JSON with Tools.toJsonObject and replies as
 * a success. The last field costs a network round trip only when accounts are not yet supported,
 * and that fetch runs on the default dispatcher.
 */
package com.quavorio.webview.models

import android.os.Build
import androidx.fragment.app.FragmentActivity
import bluetooth.ByteUtils
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.webview.GetClientInfoResult
import com.galsaza.app.config.RemoteConfigHelper
import com.galsaza.view.account.AccountManager
import kotlinx.coroutines.withContext
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers

/**
 * Builds the client info for the web page and passes it to sendResult as a JSON object.
 */
internal suspend fun <GattBusiness, SppBusiness, BTDeviceType : BaseBTDevice<Role, BravoNixRole>, Role, BravoNixRole, OfflineDummyType, DeviceType : BaseDevice<out GattBusiness, out SppBusiness, out BTDeviceType, Role, BravoNixRole, OfflineDummyType>> IHybridViewModel<GattBusiness, SppBusiness, BTDeviceType, Role, BravoNixRole, OfflineDummyType, DeviceType>.handleGetClientInfo(
    appVersion: String,
    activity: FragmentActivity,
    callback: (String, String?, Any?) -> Unit
) {
    val data = Tools.toJsonObject(
        GetClientInfoResult(
            appVersion,
            "android",
            Build.VERSION.SDK_INT,
            ByteUtils.isLeAudioSupported(),
            listOf(Tools.getFullCrc(), Tools.getShortCrc63(), Tools.getShortCrc31()),
            RemoteConfigHelper.getBetaTestUserId(),
            AccountManager.customer?.customerId,
            activity.packageName,
            ProductConfigHelper.appConfigBaseUrl,
            Build.BRAND,
            if (AccountManager.isAccountSupported()) true else withContext(AppDispatchers.getDefaultDispatcher()) {
                // fetchClientInfo refreshes the feature flags, then rereads isAccountSupported;
                // any exception is logged and gives false, so the page still gets a reply.
                handleGetClientInfoResult()
            },
        )
    )
    // The reply waits until every field, the flag fetch included, is built; this function only
    // ever replies with success.
    sendResult(callback, data)
}
