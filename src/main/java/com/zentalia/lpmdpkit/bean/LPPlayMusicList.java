package com.zentalia.lpmdpkit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What a page hands to the speaker: the list's head, its items, the item to start at and the
 * account that plays them.
 */
public class LPPlayMusicList implements Serializable {
    private LPPlayHeader header;
    private List<LPPlayItem> list;
    private int index;
    private LPAccount account;

    public LPPlayHeader getHeader() {
        return header;
    }

    public void setHeader(LPPlayHeader header) {
        this.header = header;
    }

    public List<LPPlayItem> getList() {
        return list;
    }

    public void setList(List<? extends LPPlayItem> list) {
        this.list = (List<LPPlayItem>) list;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public LPAccount getAccount() {
        return account;
    }

    public void setAccount(LPAccount account) {
        this.account = account;
    }
}
