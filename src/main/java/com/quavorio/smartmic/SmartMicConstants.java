/*
 * Final class with no members; it cannot be subclassed.
 */
package com.quavorio.smartmic;

public final class SmartMicConstants {
}
