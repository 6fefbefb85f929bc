package battery

/** One field of a V5 advertisement: its bit in the support mask, its name, its byte length (null: the rest). */
data class FeatureEntry(val id: Int, val name: String, val length: Int?)
