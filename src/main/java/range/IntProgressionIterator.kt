/*
 * Steps from first toward last by step, yields last once, then reports exhaustion.
 */
package range

class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val last = last
    private var notFinished = if (step > 0) first <= last else first >= last
    private var next = if (notFinished) first else last
    override fun hasNext(): Boolean = notFinished

    override fun nextInt(): Int {
        val value = next
        // Reaching last ends iteration, and a further call throws NoSuchElementException because
        // notFinished is already false.
        if (value == last) {
            if (!notFinished) throw NoSuchElementException()
            notFinished = false
        } else {
            next += step
        }
        return value
    }
}
