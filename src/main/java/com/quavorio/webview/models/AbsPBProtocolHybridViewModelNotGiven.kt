package com.quavorio.webview.models

// Kept out of the build. Called by nothing; ConfigurationFetchHelper.formatRequest, CalvoLinDevFeat's
// supportsStatusQuery/supportsSettingsQuery/supportsConfigQuery and CalvoLinDevice's
// queryStatus/querySettings/queryConfig stand nowhere in the tree. Moved unchanged from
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

