/*
 * Supplies the FAQ detail screen's view model, built around the given fragment, whatever class the
 * provider asks for.
 */
package com.galsaza.view.pagesmsccontent.menu_settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

class FaqDetailViewModelFactory(
    private val fragment: Fragment
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, and the fragment is held only through a WeakReference so the
        // view model does not keep it alive.
        return FragSettingFaqDetailViewModel(WeakReference(fragment)) as T
    }
}
