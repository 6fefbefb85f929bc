package com.galsaza.action.lpmsdblib.bean;

import com.zentalia.lpmsdbkit.bean.ContentBean;

import java.util.List;

/**
 * What a stored directory describes about itself (its position, name and a note; kept as JSON in
 * the directory's description), plus the items loaded from it.
 */
public class DirectoryDetailsBean {
    private int index;
    private String name;
    private String other;
    private List<ContentBean> items;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public List<ContentBean> getItems() {
        return items;
    }

    public void setItems(List<ContentBean> items) {
        this.items = items;
    }
}
