package com.galsaza.model.rhapsody;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

/**
 * A Torraria queue to play or to save: the source item with the name of the account it belongs to.
 */
public class TorrariaSourceItem extends SourceItemBase {
    public String loginUserName;
}
