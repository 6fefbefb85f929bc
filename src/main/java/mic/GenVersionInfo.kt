package mic

/** One mic's generation code. */
data class GenVersionInfo(val micIndex: Int, val code: Int)
