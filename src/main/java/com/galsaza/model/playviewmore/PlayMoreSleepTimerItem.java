package com.galsaza.model.playviewmore;

/**
 * An entry of the sleep timer list: its label, its length in seconds, its kind (0 turns the timer
 * off, 1 is a fixed length, 2 lets the user pick one) and whether it is the selected entry.
 */
public class PlayMoreSleepTimerItem {

    private String title;
    private int seconds;
    private int type;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
