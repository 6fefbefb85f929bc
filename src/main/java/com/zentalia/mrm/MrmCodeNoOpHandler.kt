/*
 * Int callback whose invoke does nothing with the code it receives.
 */
package com.zentalia.mrm

class MrmCodeNoOpHandler(listener: MrmState.MrmListener) : Function1<Int, Unit> {
    override fun invoke(code: Int) {

    }

}
