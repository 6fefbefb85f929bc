/*
 * Reports an action's outcome; onError may be given a null exception.
 */
package app.login2

interface ActionCallback {
    fun onSuccess()
    fun onError(e: Exception?)
}
