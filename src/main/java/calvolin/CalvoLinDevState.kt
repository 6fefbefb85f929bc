package calvolin

/**
 * A CalvoLin speaker's state, as its BT device holds it (`V4BTDevice.deviceState`, read by
 * `CalvoLinDevice.deviceState`). The tree reads no member of it.
 */
class CalvoLinDevState
