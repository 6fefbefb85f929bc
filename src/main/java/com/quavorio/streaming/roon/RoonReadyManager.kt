/*
 * Fetches a device's coupon campaign from a remote endpoint and keeps the result in
 * CacheRepository under the device uuid. It also keeps boolean card flags keyed by a crc string.
 * The request uses product info, serial number and region, all taken from device info. If device
 * info can't be found, no request is made. Callers are expected to read the cache with
 * loadCachedCampaign first and fetch remotely only when needed.
 */
package com.quavorio.streaming.roon

import app.net.IntegrityGuard
import com.quavorio.command.one.bean.DeviceInfo
import com.quavorio.connect.syncGetDeviceInfoWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.getProductInfo
import com.quavorio.http.ApiClient
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.multichannel.repository.CacheRepository
import java.net.URLEncoder

object RoonReadyManager {

    /**
     * Returns whatever saveCampaign last stored under the same uuid; a null uuid is passed through
     * as it is.
     */
    suspend fun loadCachedCampaign(uuid: String?) = CacheRepository.getInstance().getCampaign(uuid)

    /** Fetches campaign data from the remote API without reading from cache, and caches a successful response. */
    suspend fun getRemoteCouponCampaign(device: CombinedDevice): CampaignResponse? {
        // Uses device info already attached to the device first; only when that is absent does it
        // query the device, bounded by a timeout.
        val deviceInfo: DeviceInfo? = device.getDeviceInfoResponse()?.deviceInfo
            ?: device.syncGetDeviceInfoWithTimeout(TAG)
        if (deviceInfo == null) {
            DebugLog.error(TAG, "refreshRemoteCampaigns() >>> fail to fetch device info")
            return null
        }

        DebugLog2.debug(TAG) {
            "getRemoteCouponCampaign() >>> deviceInfo:$deviceInfo"
        }
        DebugLog2.debug(TAG) {
            "getRemoteCouponCampaign() >>> device.serialNumber:${device.getSerialNumber()}"
        }

        val productInfo = device.getProductInfo()
        // The device's own serial wins unless null or empty, so "" falls back to
        // deviceInfo.serialNumber.
        val serialNumber = device.getSerialNumber().takeUnless { it.isNullOrEmpty() } ?: deviceInfo.serialNumber

        val mac = device.getMacAddress()
            ?.takeIf { it.isNotBlank() }
            ?.encodeParam()

        // Any thrown error is logged and turned into null, so callers see a failed request the
        // same way as missing device info.
        val rsp = try {
            ApiClient.authService.getCampaigns(
                apiKey = IntegrityGuard().defaultNativeValue,
                productName = productInfo.orEmpty(),
                serialNumber = serialNumber.encodeParam(),
                // The endpoint takes the region, not the MAC: the device info's country code.
                regionCode = deviceInfo.countryCode.encodeParam(),
            )
		} catch (e: Throwable) {
			DebugLog2.error(TAG) { "getRemoteCouponCampaign() >>> failure:$e" }
			null
        }

        // Only non-null responses are written, so a failed fetch leaves any earlier cache entry
        // for this uuid untouched.
        rsp?.let {
            CacheRepository.getInstance().saveCampaign(device.uuid, rsp)
        }

        DebugLog.info(TAG, "refreshRemoteCampaigns() >>> rsp:$rsp")

        return rsp
    }

    suspend fun getRoonReadyCardFlag(crc: String): Boolean? {
        return CacheRepository.getInstance().getFlag(PREFS_KEY + crc)
    }

    suspend fun setRoonReadyCardFlag(crc: String, clickedRoonReadyCard: Boolean) {
        CacheRepository.getInstance().saveFlag(PREFS_KEY + crc, clickedRoonReadyCard)
    }

	/**
	 * Null and blank input both become "" before encoding; anything else is form-encoded as UTF-8,
	 * so "A B" becomes "A+B".
	 */
	private fun String?.encodeParam(): String = URLEncoder.encode(this.orEmpty().ifBlank { "" }, "UTF-8")

    private const val TAG = "RoonReadyManager"
	/**
	 * Flag keys are this prefix plus the crc, e.g. crc "ab12" gives "ROONREADCARDFLAGab12".
	 */
	private const val PREFS_KEY = "ROONREADCARDFLAG"
}
