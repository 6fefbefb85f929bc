/*
 * Logs through DebugLog and pops every entry off an activity's fragment back stack, but only when
 * the activity exists, the stack is not empty and a fragment currently sits in the container
 * fragId.
 */
package com.galsaza.view.account

import androidx.fragment.app.FragmentActivity
import com.quavorio.log.DebugLog

object FragmentUtil {

    fun logMessage(message: String) {
        DebugLog.debug("FragmentUtil", message)
    }

    fun popBackStackAll(activity: FragmentActivity?, fragId: Int) {
        val backStackEntryCount = activity?.supportFragmentManager?.backStackEntryCount
        logMessage("popBackAll: $backStackEntryCount")
        if (activity == null) {
            logMessage("popBackAll getActivity is null")
            return
        }
        val manager = activity.supportFragmentManager
        val touristChooseCountryFragment = manager.findFragmentById(fragId)
        val backStackEntryCount1 = manager.backStackEntryCount
        // An empty stack returns here, before getBackStackEntryAt would be asked for index -1.
        if (backStackEntryCount1 - 1 < 0) {
            logMessage("popBackAll warning:  backStackEntryCount < 0")
            return
        }
        val backStackEntryAtTop = manager.getBackStackEntryAt(backStackEntryCount1 - 1)
        logMessage("popBackAll backStackEntryAtTop id: ${backStackEntryAtTop.id}")
        // Checked after the top entry is read, which is only logged; with no fragment in fragId
        // nothing is popped.
        if (touristChooseCountryFragment == null) {
            logMessage("popBackAll fr is null")
            return
        }
        // Calls popBackStack() once for each entry counted before the loop. The first exception ends the
        // loop.
        for (backStackCount in 0 until backStackEntryCount1) {
            try {
                // popBackStack() queues an asynchronous pop, so with 3 entries three pops are
                // queued and run later, not before this method returns.
                manager.popBackStack()
                logMessage("popBackAll back stack count = $backStackCount")
            } catch (e: Exception) {
                logMessage("popBackAll e: ${e.localizedMessage}")
                break
            }
        }
    }
}
