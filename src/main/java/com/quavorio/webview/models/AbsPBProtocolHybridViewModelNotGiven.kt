package com.quavorio.webview.models

// Kept out of the build. Called by nothing; ConfigurationFetchHelper.formatRequest, CalvoLinDevFeat's
// supportsStatusQuery/supportsSettingsQuery/supportsConfigQuery and CalvoLinDevice's
// queryStatus/querySettings/queryConfig are defined nowhere. Moved unchanged from
// AbsPBProtocolHybridViewModel.

    private fun describeFetchRequest(request: FileInfo2): String =
        ConfigurationFetchHelper.formatRequest(request)

    private fun queryStatusIfSupported() {
        val device = selectedDevice
        if (device != null) {
            val feat = device.getCalvoLinDevFeat()
            if (feat?.supportsStatusQuery.isTrue()) {
                device.queryStatus(getDeviceKind(device))
            }
        }
    }

    private fun querySettingsIfSupported() {
        val device = selectedDevice
        if (device != null) {
            val feat = device.getCalvoLinDevFeat()
            if (feat?.supportsSettingsQuery.isTrue()) {
                selectedDevice?.querySettings(getDeviceKind(device))
            }
        }
    }

    private fun queryConfigIfSupported() {
        val device = selectedDevice
        if (device != null) {
            // A device with no feature set counts as not supporting the config query, so nothing
            // is sent.
            if (device.getCalvoLinDevFeat()?.supportsConfigQuery == true) {
                selectedDevice?.queryConfig(getDeviceKind(device))
            }
        }
    }


// Two fragments of called handlers, replaced in AbsPBProtocolHybridViewModel and kept here
// unchanged. handleSetHKStudioLightInfo2: StudioLightInfo's d/h/i/f are scrambled names that no
// named member settles. getLightControlInfo's reply: buildLightCues, LightControlMode, this
// LightControlInfo and UniversalLightControlInfo's isSmartMode/controlPriority/dynamicSync/
// prismPowerCuesMode/controlMode are defined nowhere.

        // The debouncer's tracking state depends only on whether d, h, i and f are all absent. If
        // any one of them is present, the state is reset instead. This runs before the repository
        // call.
        if (lightInfo.d() == null && lightInfo.h() == null && lightInfo.i() == null && lightInfo.f() == null) {
            seekBarDebouncer.setTrackingState()
        } else {
            seekBarDebouncer.resetTrackingState()
        }

            callback = { lightInfo ->
                val lightCues = buildLightCues(lightInfo)
                val lightControlInfo = LightControlInfo(
                    displayMode = if (lightInfo.isSmartMode()) LightControlMode.STUDIO else LightControlMode.CALVOLIN,
                    lightCues = lightCues,
                    normalLightCues = lightCues,
                    controlPriority = lightInfo.controlPriority,
                    dynamicSync = lightInfo.dynamicSync,
                    prismPowerCuesMode = lightInfo.prismPowerCuesMode,
                    lightSync = lightInfo.controlMode == 1,
                )
                DebugLog2.debug(PBVM_TAG) { "handleGetLightControlInfo() >>> onResult $lightControlInfo" }
                callback.invoke("0", null, lightControlInfo.toJson())
            }
