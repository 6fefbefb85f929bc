package com.galsaza.model.veltabex;

/**
 * An entry of the Veltabex side menu: its label and its icons when not selected and selected.
 */
public class VeltabexSlideMenuItem {
    public String name;
    public int id_default;
    public int id_selected;
}
