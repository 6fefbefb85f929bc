/*
 * Holds four fixed string status codes as read-only properties of a singleton.
 */
package com.zentalia.mrm

 object MrmStatus {
    val success = "mrm_success"
    val failed = "mrm_failed"
    val otherError = "mrm_other_error"
    val diffVersion = "mrm_diff_version"
}
