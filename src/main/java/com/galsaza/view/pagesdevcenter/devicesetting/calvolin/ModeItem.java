/*
 * Holds a mode's id and name, which are 0 and null until their setters run, and an enabled flag
 * that starts true and changes only through setEnabled.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin;

public class ModeItem {
    private int id;
    private String name;
    private boolean enabled = true;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
