/*
 * Holds one lazily created instance of each stereo-pairing step fragment, built on first access
 * and reused afterwards.
 */
package com.quavorio.btstereopair

class StereoPairFragments {

    val selectBLEFragment by lazy { BTStereoPairSelectBLEFragment() }
    val placementFragment by lazy { BTStereoPairPlacementFragment() }
    val calibratingFragment by lazy { BTStereoPairCalibratingFragment() }
    val groupingFragment by lazy { BTStereoPairGroupingFragment() }
    val renameFragment by lazy { BTStereoPairRenameFragment() }
}
