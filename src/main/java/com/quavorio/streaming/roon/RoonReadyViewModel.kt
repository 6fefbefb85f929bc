/*
 * Loads one device's coupon campaign for the UI and publishes it through LiveData. A refresh reads
 * the cache first and goes to the network only when the cached coupon code is missing. The result,
 * possibly null, is set on the main dispatcher.
 */
package com.quavorio.streaming.roon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RoonReadyViewModel(private val device: CombinedDevice) : ViewModel() {

    internal val campaignLiveData = MutableLiveData<Campaign>()

    fun getCampaignLiveData(): LiveData<Campaign> {
        return campaignLiveData
    }

    private var refreshJob: Job? = null

    fun refreshRemoteCampaigns() {
        // Returns early while an earlier refresh is still running, so repeated calls don't start
        // parallel fetches.
        if (Tools.isJobActive(refreshJob)) return

        refreshJob = viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            var rsp = RoonReadyManager.loadCachedCampaign(device.uuid)
            // A null cache entry, missing coupon campaign, or empty coupon code all trigger the
            // remote fetch.
            rsp = if (rsp?.getCouponCampaign()?.data?.deviceCouponCode.isNullOrEmpty()) {
                // reload
                RoonReadyManager.getRemoteCouponCampaign(device)
            } else {
                rsp
            }
            DebugLog.info("RoonReadyViewModel", "refreshRemoteCampaigns() >>> rsp:$rsp")

            // A failed load sets null, replacing any campaign shown before.
            campaignLiveData.value = rsp?.getCouponCampaign()
        }
    }

    companion object
}
