/*
 * Shorthands for building ScanParseResult: unparsed results never carry a payload, while parsed
 * ones may carry one.
 */
package ble.advert.parser

import android.bluetooth.le.ScanResult

fun ScanResult?.newUnparsedResult() = ScanParseResult(this, false, null)

fun ScanResult?.newParsedResult(payload: ByteArray? = null) = ScanParseResult(this, true, payload)
