package model;

/**
 * A row of the jalsaLin settings list: its title, its kind (0 a section header, 1 an entry that
 * reacts to clicks) and an optional value shown beside the title.
 */
public class SettingsItem {
    public String title;
    public int type;
    public String value;

    public SettingsItem(String title, int type, String value) {
        this.title = title;
        this.type = type;
        this.value = value;
    }
}
