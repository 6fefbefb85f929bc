/*
 * Gson bean for one adjustable element with an id, a range from min to max, a step and a current
 * value; only value can be reassigned after construction.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SoundscapeV2Element(
	@field:SerializedName("id")
	val id: Int? = null,
	@field:SerializedName("max")
	val max: Int? = null,
	@field:SerializedName("min")
	val min: Int? = null,
	@field:SerializedName("step")
	val step: Int? = null,
	@field:SerializedName("value")
	var value: Int? = null
) {
	override fun equals(other: Any?) = when (other) {
		is SoundscapeV2Element -> {
			// All five fields must match, so two elements with the same id but different values
			// are unequal.
			id == other.id &&
				max == other.max &&
				min == other.min &&
				step == other.step &&
				value == other.value
		}
		else -> false
	}

	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + max.hashCode()
		result = 31 * result + min.hashCode()
		result = 31 * result + step.hashCode()
		result = 31 * result + value.hashCode()
		return result
	}

	override fun toString() = "id[${id}]max[${max}]min[${min}]step[${step}]value[${value}]"

}
