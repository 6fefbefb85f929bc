/*
 * Four outcomes of initialization: loading, success, error, or invalid data.
 */
package com.quavorio.partylight

enum class InitState {
    Loading,
    Success,
    Error,
    DataInvalid,
}
