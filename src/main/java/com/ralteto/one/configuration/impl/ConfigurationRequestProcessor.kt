/*
 * Handles one configuration request from the head of ConfigurationImpl.requestQueue by passing its
 * requestContent to the ConfigurationImpl post method that matches its requestType. It returns
 * early when isNetworkConnected is false or the queue is empty. It reads the head with peek, so
 * the request is not taken off the queue here. For the one-device-abnormal and Bravonix-assistant
 * types, it also drops the observers registered under the same requestContent while holding
 * observerListLock.
 */
package com.ralteto.one.configuration.impl

/**
 * 处理请求队列头部的配置请求
 */
suspend fun processConfigRequest() {
    // 检查网络
    if (!ConfigurationImpl.isNetworkConnected) {
        // When offline, nothing is dispatched, and the queue is left exactly as it was.
        return
    }

    // 取队列头部元素，无数据则退出协程
    val configPack = ConfigurationImpl.requestQueue.peek() ?: return

    // 按请求类型分发
    when (configPack.requestType) {
        RequestType.REQUEST_REDIRECTION_SUPPORT_LIST -> ConfigurationImpl.postRedirectionRequest(
            configPack.requestContent
        )
        RequestType.REQUEST_AURA_CAST_SUPPORT_LIST -> ConfigurationImpl.postBravoNixSupportRequest(
            configPack.requestContent
        )
        RequestType.REQUEST_MUSIC_SERVICE -> ConfigurationImpl.postMusicServiceRequest(
            configPack.requestContent
        )
        RequestType.REQUEST_EQ -> ConfigurationImpl.postPresetEqRequest(configPack.requestContent)
        // Only this type passes configPack.retry along with the content.
        RequestType.REQUEST_CONTROL_PAGE -> ConfigurationImpl.postDeviceControlZipLoad(
            configPack.requestContent,
            configPack.retry
        )
        RequestType.REQUEST_MODEL_CONFIG -> ConfigurationImpl.postModelConfigRequest(
            configPack.requestContent
        )
        RequestType.REQUEST_OTA -> ConfigurationImpl.postOtaConfigRequest(configPack.requestContent)
        RequestType.REQUEST_ADD_PRODUCT_PAGE -> ConfigurationImpl.postAddProductZipLoad(
            configPack.requestContent
        )
        RequestType.REQUEST_ONE_DEVICE_ABNORMAL -> {
            ConfigurationImpl.postOneDeviceAbnormalZipLoad(configPack.requestContent)
            val lock = ConfigurationImpl.observerListLock
            // lock() is called before try, so finally only unlocks a lock this path has already
            // acquired.
            lock.lock()
            try {
                // The observers are keyed by the same requestContent that was just posted, so the
                // entry for this request is removed.
                ConfigurationImpl.oneDeviceLoadObservers.remove(configPack.requestContent)
            } finally {
                // Unlocking in finally releases the lock even if remove throws.
                lock.unlock()
            }
        }
        RequestType.REQUEST_BRAVONIX_ASSISTANT -> {
            ConfigurationImpl.postBravonixAssistantZipLoad(configPack.requestContent)
            val lock = ConfigurationImpl.observerListLock
            lock.lock()
            try {
                // This mirrors the abnormal-device branch, but works on the Bravonix assistant
                // observer map under the same lock.
                ConfigurationImpl.bravonixAssistantLoadObservers.remove(configPack.requestContent)
            } finally {
                lock.unlock()
            }
        }
        RequestType.REQUEST_BAND_BOX_MIC_MODELS -> ConfigurationImpl.postBandBoxMicModelsRequest(configPack.requestContent)
        RequestType.REQUEST_MULTICHANNEL_COMBINATION -> ConfigurationImpl.postMultichannelCombinationRequest(configPack.requestContent)
        RequestType.REQUEST_MULTICHANNEL_PLACEMENT -> ConfigurationImpl.postMultichannelPlacementRequest(configPack.requestContent)
        RequestType.REQUEST_THIRD_PARTY_CONFIG -> ConfigurationImpl.postThirdPartyRequest(configPack.requestContent)
        RequestType.REQUEST_COUNTERFEIT_AUTH -> ConfigurationImpl.postCounterfeitAuthRequest(configPack.requestContent)
    }
}
