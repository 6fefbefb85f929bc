/*
 * Delivers a login check result through its single onResult call.
 */
package app.login2

import com.galsaza.action.lpmslib.bean.MSLoginCheckResult

interface LoginCheckCallback {
    fun onResult(result: MSLoginCheckResult)
}
