/*
 * A single named ViewModelStoreHolder, declared as a data object.
 */
package com.quavorio.partyband.guitarpreset

import com.quavorio.ViewModelStoreHolder

data object GuitarPresetViewModelOwner: ViewModelStoreHolder()
