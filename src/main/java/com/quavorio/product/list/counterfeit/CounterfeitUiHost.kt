/*
 * Gives counterfeit-check code a UI owner that supplies a Context and a CoroutineScope and
 * receives the result for a portable device.
 */
package com.quavorio.product.list.counterfeit

import android.content.Context
import com.quavorio.db.counterfeit.EnumCounterfeitResult
import com.quavorio.discover.bean.PortableV5Device
import kotlinx.coroutines.CoroutineScope

internal interface CounterfeitUiHost {
    val context: Context
    val coroutineScope: CoroutineScope

    fun onCounterfeitResult(
        device: PortableV5Device,
        result: EnumCounterfeitResult,
    )
}
