/*
 * Relays each MessageItem given to publishItem to the Observers of one shared instance, setting
 * the changed flag first so notifyObservers actually calls them.
 */
package com.galsaza.model.tidal.obervable;

import java.util.Observable;

public class TidalNotifier extends Observable {

    private TidalNotifier() {}

    public static  TidalNotifier  getInstance() {
        return InstanceHolder.instance;
    }

    public void publishItem(MessageItem item) {
        this.setChanged();
        this.notifyObservers(item);
    }

    private static class InstanceHolder {
        public static TidalNotifier instance = new TidalNotifier();
    }
}
