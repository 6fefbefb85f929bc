/*
 * A single process-wide Observable, created on the first getInstance call, that sends
 * MessageMoreCurrentObject messages to its observers when the current item changes or the index
 * changes.
 */
package com.galsaza.model.playviewmore;

import java.util.Observable;

public class PlayViewMoreObservable extends Observable {

    private static PlayViewMoreObservable instance;

    private PlayViewMoreObservable() {

    }

    public static PlayViewMoreObservable getInstance() {
        if (instance == null) {
            instance = new PlayViewMoreObservable();
        }
        return instance;
    }

    public void notifyCurrentChange() {
        // notifyObservers does nothing unless setChanged was called first, and it clears the flag
        // afterwards, so each notify method sets it again.
        this.setChanged();
        this.notifyObservers(new MessageMoreCurrentObject("Action_Current_Change"));
    }

    public void notifyIndexChange(String index) {
        this.setChanged();
        this.notifyObservers(new MessageMoreCurrentObject("Action_index_change", index));
    }

}
