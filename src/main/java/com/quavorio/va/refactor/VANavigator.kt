/*
 * Passes each launch request unchanged to a VAActivity start method. The names do not line up one
 * to one: launchCoulsonSetup calls startAlexa, launchCoulsonFlow calls startGva and
 * launchCoulsonEntry calls startGvaAlexa. Only launchAlexaPlusSetup requires a non-null entry.
 */
package com.quavorio.va.refactor

import android.content.Context
import com.quavorio.EventUtils.Dimension.EnumAlexaPlusSetupEntry
import com.quavorio.EventUtils.Dimension.EnumCoulsonEntry
import com.quavorio.discover.bean.CombinedDevice

object VANavigator {
    fun launchCoulsonSetup(context: Context?, device: CombinedDevice?, coulsonEntry: EnumCoulsonEntry?) {
        VAActivity.startAlexa(context, device, coulsonEntry)
    }

    fun launchAlexaPlusSetup(context: Context?, device: CombinedDevice?, entry: EnumAlexaPlusSetupEntry) {
        VAActivity.startAlexaPlus(context, device, entry)
    }

    fun launchCoulsonFlow(context: Context?, device: CombinedDevice?, coulsonEntry: EnumCoulsonEntry?) {
        VAActivity.startGva(context, device, coulsonEntry)
    }

    fun launchCoulsonEntry(context: Context?, device: CombinedDevice?, coulsonEntry: EnumCoulsonEntry?) {
        VAActivity.startGvaAlexa(context, device, coulsonEntry)
    }
}
