package calvolin

/**
 * A CalvoLin speaker's state, as its BT device holds it (`V4BTDevice.deviceState`, read by
 * `CalvoLinDevice.deviceState`). Nothing reads a member of it.
 */
class CalvoLinDevState
