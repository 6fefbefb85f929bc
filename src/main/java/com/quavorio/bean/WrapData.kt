/*
 * Holds a value or an error; success means only non-null data, and errorMsg falls back to an empty
 * string.
 */
package com.quavorio.bean

import androidx.annotation.Keep

@Keep
data class WrapData<T>(
    val data: T? = null,
    val error: Throwable? = null
) {
    fun isSuccess() = data != null
    fun errorMsg() = error?.message ?: ""

    override fun toString(): String {
        return "BaseResponse(data=$data, error=$error)"
    }
}
