/*
 * Holds a charging flag, an optional battery level and an AC-without-battery flag. Equality
 * compares all three fields, the hash is built from the same fields, and toString prints them.
 */
package app.battery

class BatteryInfo2(
    var isCharging: Boolean = false, var batteryLevel: Int? = null, var acWithoutBattery: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BatteryInfo2) return false

        return isCharging == other.isCharging &&
                batteryLevel == other.batteryLevel &&
                acWithoutBattery == other.acWithoutBattery
    }

    override fun hashCode(): Int {
        // The hash is computed as (charging hash * 31 + level hash, or 0 when the level is null) *
        // 31 + the AC flag hash. Objects that are equal under equals therefore always hash alike.
        return ((isCharging.hashCode()
            .let { it * 31 + (batteryLevel?.hashCode() ?: 0) }
                * 31 + acWithoutBattery.hashCode()))
    }

    override fun toString(): String {
        return "BatteryInfo(" + "isCharging=" + isCharging + ", batteryLevel=" + batteryLevel + ", acWithoutBattery=" + acWithoutBattery + ")"
    }
}
