/*
 * String callback whose invoke does nothing with the status it receives.
 */
package com.zentalia.mrm

class MrmStatusNoOpHandler(listener: MrmCallback) :
    Function1<String, Unit> {
    override fun invoke(status: String) {
    }

}
