/*
 * Holds one customer's profile as mutable fields, each defaulting to null or false, and derives
 * two checks from the name, authType and enabled fields.
 */
package com.quavorio.bean

import androidx.annotation.Keep
import java.util.Date

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
data class Customer(
    var authType: String? = null,
    var creationDate: Date? = null,
    var customerId: String? = null,
    var customerNo: String? = null,
    var email: String? = null,
    var enabled: Boolean = false,
    var firstName: String? = null,
    var lastLoginTime: Date? = null,
    var lastModified: Date? = null,
    var lastName: String? = null,
    var lastVisitTime: Date? = null,
    var login: String? = null,
    var preferredLocale: String? = null,
    var previousLoginTime: Date? = null,
    var previousVisitTime: Date? = null,
    var c_addtoEmailList: Boolean = false,
    var c_authURL: String? = null,
    var c_authURLCreationTime: Date? = null,
    var c_authURLExpireTime: Date? = null,
    var c_authorizedTime: Date? = null,
    var c_countryCode: String? = null,
    var c_credentialsEnabled: Boolean = false,
    var c_isActive: Boolean = false,
    var c_newsletterSubscription: String? = null,
    var c_profileUpdated: Boolean = false,
    var c_serviceCloudProfileID: String? = null,
    var c_sfscRegisteredSite: String? = null,
    var c_simonDataRequest: String? = null,
    var c_simonDataResponse: String? = null,
    var c_token: String? = null
) {
    /**
     * True if either name is null or "", so firstName "Ann" with lastName null gives true; a name
     * of only spaces still counts as filled.
     */
    fun isNameEmpty(): Boolean {
        return lastName.isNullOrEmpty() || firstName.isNullOrEmpty()
    }

    /**
     * The comparison is exact and case-sensitive, and a null authType gives false rather than
     * throwing.
     */
    fun isRegisterSuccess(): Boolean {
        return "registered" == authType && enabled
    }
}
