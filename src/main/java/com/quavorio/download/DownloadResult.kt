/*
 * Models a download outcome as one of three cases: success carrying data, not-modified carrying
 * possibly null data, or error wrapping an exception. getOrNull and hasData let callers branch
 * without matching each case. Each case compares and hashes by its payload only, and toString
 * prints a fixed label, so success data never shows up in logs.
 */
package com.quavorio.download

/**
 * Result of a download request
 */
sealed class DownloadResult<out T> {
    /**
     * A null here can also come from a NotModifiedResult whose data is null, so null alone does
     * not mean an error.
     */
    fun getOrNull(): T? {
        return when (this) {
            is SuccessResult -> data
            is NotModifiedResult -> data
            is ErrorResult -> null
        }
    }

    private fun doesNotHaveData() = this is ErrorResult

    /**
     * True for NotModifiedResult even when its data is null; it only reports that the result is
     * not an error.
     */
    fun hasData() = !doesNotHaveData()

    /**
     * Indicates the resource has not been modified.
     * httpCode = 304
     */
    class NotModifiedResult<T>(
        val data: T?
    ) : DownloadResult<T>() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotModifiedResult<*>) return false
            if (data != other.data) return false
            return true
        }

        override fun hashCode(): Int {
            return data?.hashCode() ?: 0
        }

        override fun toString() = "NotModified"
    }

    /**
     * A successful download result
     */
    class SuccessResult<T>(
        val data: T
    ) : DownloadResult<T>() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SuccessResult<*>) return false
            if (data != other.data) return false
            return true
        }

        override fun hashCode(): Int {
            return data?.hashCode() ?: 0
        }

        override fun toString() = "Success"
    }

    /**
     * A failed download result
     */
    class ErrorResult(
        val exception: Exception
    ) : DownloadResult<Nothing>() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorResult) return false
            if (exception != other.exception) return false
            return true
        }

        override fun hashCode(): Int {
            return exception.hashCode()
        }

        override fun toString() = "Error[$exception]"
    }
}
