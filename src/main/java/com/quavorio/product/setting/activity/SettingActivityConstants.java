/*
 * Final class with no members; it cannot be subclassed.
 */
package com.quavorio.product.setting.activity;

public final class SettingActivityConstants {
}
