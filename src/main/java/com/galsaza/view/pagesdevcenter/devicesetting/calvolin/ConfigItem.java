/*
 * Holds one checkbox entry: two drawable resource ids stored as value and position, a
 * GeneralConfig.Type, and an enabled flag that starts true and is shown as the checked state.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin;

public class ConfigItem {
    int value;
    GeneralConfig.Type type;
    boolean enabled = true;
    int position;

    public ConfigItem(int value, int position, GeneralConfig.Type type) {
        this.value = value;
        this.position = position;
        this.type = type;
    }
}
