/*
 * Enumerates pre-shared-key security kinds: WPA, WPA2, both, or UNKNOWN.
 */
package com.calvato.wificonfig;

enum PskType {
    UNKNOWN,
    WPA,
    WPA2,
    WPA_WPA2
}
