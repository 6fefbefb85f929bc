/*
 * Each TWS mode carries its strategy object, exposed as bizMode.
 */
package com.quavorio.calvolin

enum class EnumTwsMode(val bizMode: TwsStrategy) {
    GEN3_GEN2_MIX(TwsDefaultStrategy), GEN2_EX(TwsPairingStrategy);

    companion object
}
