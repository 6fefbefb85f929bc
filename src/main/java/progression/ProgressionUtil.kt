package progression

/** [a] mod [b] for a positive [b], always in 0 until b. */
private fun mod(a: Int, b: Int): Int {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}

/** ([a] - [b]) mod [c], without overflowing on the subtraction. */
private fun differenceModulo(a: Int, b: Int, c: Int): Int = mod(mod(a, c) - mod(b, c), c)

/**
 * The last element that the progression from [start] by [step] reaches without passing [end]:
 * 1, 4, 7 for 1..8 by 3 ends at 7. An empty progression gives [end].
 */
fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}
