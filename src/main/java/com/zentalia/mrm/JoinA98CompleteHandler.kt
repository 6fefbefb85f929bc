package com.zentalia.mrm

/**
 * Implements (String) -> Unit, so it can go wherever such a lambda is expected.
 */
class JoinA98CompleteHandler(
    private val onComplete: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(s: String) {
        throw NullPointerException()
    }
}
