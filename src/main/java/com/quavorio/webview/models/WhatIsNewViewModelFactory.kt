/*
 * A ViewModelProvider factory that builds WhatIsNewViewModel from an activity and an optional
 * device.
 */
package com.quavorio.webview.models

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice
import java.lang.ref.WeakReference

class WhatIsNewViewModelFactory(
	private val activity: Activity,
	private val device: CombinedDevice?
) : ViewModelProvider.Factory {
	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		// modelClass is not consulted, so the result is always a WhatIsNewViewModel cast to T,
		// with the activity passed only through a WeakReference.
		return WhatIsNewViewModel(
			WeakReference(activity),
			device
		) as T
	}
}
