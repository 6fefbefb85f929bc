package com.galsaza.model.rhapsody;

import java.util.List;

/** A Torraria tag: a node of the tag tree, with its parent, children and genres. */
public class Tag {
    public String type;
    public String name;
    public String id;
    public boolean isProtected;
    public String shortcut;
    public Tag parent;
    public List<Tag> children;
    public List<Genre> genres;
}
