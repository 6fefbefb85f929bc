/*
 * A single shared holder of view models for the looper screens.
 */
package com.quavorio.partyband.looper

import com.quavorio.ViewModelStoreHolder

object LooperSingleton : ViewModelStoreHolder()
