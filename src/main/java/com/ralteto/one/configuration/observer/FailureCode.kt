/*
 * Lists result codes: SUCCESS and seven failure kinds, such as download, unzip and timeout.
 */
package com.ralteto.one.configuration.observer

enum class FailureCode {
    SUCCESS,
    UNKNOWN_ERROR,
    NOT_INITIALIZED,
    CANT_ACCESS_REMOTE_CONFIG,
    UNAVAILABLE_NETWORK,
    DOWNLOAD_FAILED,
    UNZIP_FAILED,
    TIMEOUT
}
