/*
 * Error states the diagnosis report view model publishes; None means no error is shown.
 */
package com.quavorio.customer.service

enum class ErrorType{
    None,
    Offline,
    NotSupport,
    GenerateError
}
