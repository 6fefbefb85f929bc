package com.quavorio.hkone.model;

import java.io.Serializable;

/**
 * The group of a group info: its id (the primary member's), its name and its type, which
 * AuthDevice compares to the Type values ignoring case.
 */
public class Group implements Serializable {

    private String id;
    private String name;
    private String type;

    public enum Type {
        multichannel("multichannel"),
        partymode("partymode");

        private String type;

        Type(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public String getId() {
        return id;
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
}
