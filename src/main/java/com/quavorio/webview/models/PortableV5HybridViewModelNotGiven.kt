package com.quavorio.webview.models

// A fragment of updateBedSideLampLightingStatus, replaced in PortableV5HybridViewModel and kept here
// unchanged: getGroup, getGroupStatus and getMemberId are defined nowhere for a portable V5 device.

            val subDeviceList: JsonArray = if (getSelectedDevice().getGroup() == null ||
                getSelectedDevice().getGroup().getGroupStatus() == null ||
                getSelectedDevice().getGroup().getGroupStatus().members.isNullOrEmpty()
            ) {
                JsonArray()
            } else {
                Tools.toJsonArray(getSelectedDevice().getGroup().getGroupStatus().members.map { it.getMemberId() })
            }
