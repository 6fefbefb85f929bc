/*
 * Declares an empty class with no members, state or behavior.
 */
package com.zentalia.linkplayokhttp.okhttp.ota

class BackupOTA
