/*
 * Callbacks for a change of signed-in customer and for logout.
 */
package com.galsaza.view.account

import com.quavorio.bean.Customer

interface AccountListener {

    fun onCustomerChanged(customer: Customer)

    fun onLoggedOut()

}
