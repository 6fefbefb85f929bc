/*
 * Pairs a tab's numeric id with the fragment the pager shows for it.
 */
package com.quavorio.home

import androidx.fragment.app.Fragment

data class HomeTabInfo(
    val id: Int,
    val fragment: Fragment
)
