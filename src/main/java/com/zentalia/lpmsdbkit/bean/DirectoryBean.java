package com.zentalia.lpmsdbkit.bean;

/**
 * One stored directory of music (a favorite folder, the search history, a user's playlist): its
 * name, its type and its description, a JSON text that the app reads.
 */
public class DirectoryBean {
    private long id;
    private String name;
    private String type;
    private String listDescription;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getListDescription() {
        return listDescription;
    }

    public void setListDescription(String listDescription) {
        this.listDescription = listDescription;
    }
}
