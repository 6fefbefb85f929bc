package mic

/** One mic's battery: charging is 1 while it charges, level the low 7 bits of the report. */
data class BatteryInfo2(val micIndex: Int, val charging: Int, val level: Int)
