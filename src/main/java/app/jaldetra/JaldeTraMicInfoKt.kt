/*
 * Extension checks on GeneralMicInfo, one for each feature bit 0 to 5, each true only when the
 * dongle connect status is true and the capability object is present with that bit set. A null
 * capability or a false bit gives false through the == true comparison, whatever the connect
 * status.
 */
package app.jaldetra

import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo

fun GeneralMicInfo.isJaldeTraFeatureBit4Enabled(): Boolean {
    return jaldeTraDongleConnectStatus && jaldeTraCapability?.featureBit4 == true
}

fun GeneralMicInfo.isJaldeTraFeatureBit5Enabled(): Boolean {
    return jaldeTraDongleConnectStatus && jaldeTraCapability?.featureBit5 == true
}

fun GeneralMicInfo.isJaldeTraFeatureBit1Enabled(): Boolean {
    return jaldeTraDongleConnectStatus &&  jaldeTraCapability?.featureBit1 == true
}

fun GeneralMicInfo.isJaldeTraFeatureBit2Enabled(): Boolean {
    return jaldeTraDongleConnectStatus && jaldeTraCapability?.featureBit2 == true
}

fun GeneralMicInfo.isJaldeTraFeatureBit3Enabled(): Boolean {
    return jaldeTraDongleConnectStatus && jaldeTraCapability?.featureBit3 == true
}

fun GeneralMicInfo.isJaldeTraFeatureBit0Enabled(): Boolean {
    return jaldeTraDongleConnectStatus  && jaldeTraCapability?.featureBit0 == true
}
