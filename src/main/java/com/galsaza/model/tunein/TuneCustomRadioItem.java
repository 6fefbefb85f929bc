package com.galsaza.model.tunein;

/**
 * A radio stream that the user added by URL: its name and link, and whether its row is checked or
 * being edited. Stored as JSON by CustomRadioStore.
 */
public class TuneCustomRadioItem {
    public String name;
    public String link;
    public boolean bChecked;
    public boolean bEdit;
}
