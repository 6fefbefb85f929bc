package com.quavorio.ota.calvolin

/**
 * The states of the OTA page that the view model sets, each shown as the [ViewStyle2] that
 * CalvoLinOtaActivity handles it as: the in-progress styles (First, Sixth) ignore the back key,
 * Fourth leaves with the OTA result, Fifth goes home, and Third, Seventh and Eighth are final.
 */
enum class OtaViewStyle(val viewStyle: ViewStyle2) {
    Transferring(ViewStyle2.ViewStyleFirst),
    Installing(ViewStyle2.ViewStyleSixth),
    Success(ViewStyle2.ViewStyleFourth),
    Disconnected(ViewStyle2.ViewStyleFifth),
    Failed(ViewStyle2.ViewStyleThird),
    VersionMismatch(ViewStyle2.ViewStyleSeventh),
    DeviceError(ViewStyle2.ViewStyleEighth)
}
