package model;

/**
 * An entry of the jalsaLin side menu: its label and whether it is the selected one.
 */
public class MenuItem {
    public String label;
    public boolean selected;
}
