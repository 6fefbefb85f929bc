// Stand-in for Cling's Item (org.teleal.cling.support.model.item): a DIDL-Lite item (a playable entry).
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;

public class Item extends DIDLObject {

    public Item(String title, String creator) {
        super(title, creator);
    }
}
