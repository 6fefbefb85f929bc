package com.galsaza.model.veltabex.observable;

import java.util.Observable;

/**
 * The one Observable through which the Veltabex pages hear each other's changes. Observers are
 * called on the sender's thread.
 */
public class VeltabexObervableInstaller extends Observable {

    private static final VeltabexObervableInstaller instance = new VeltabexObervableInstaller();

    private VeltabexObervableInstaller() {
    }

    public static VeltabexObervableInstaller me() {
        return instance;
    }

    public void notifyVeltabexStatus(MessageItem item) {
        setChanged();
        notifyObservers(item);
    }
}
