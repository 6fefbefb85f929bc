// Stand-in for AndroidX Navigation (androidx.navigation.fragment, not served by any registry): the
// NavController of the NavHostFragment that holds this fragment.
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
