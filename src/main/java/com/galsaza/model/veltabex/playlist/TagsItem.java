package com.galsaza.model.veltabex.playlist;

/**
 * A tag of a Veltabex playlist, as the API gives it (numbers are kept as text).
 */
public class TagsItem {
    public String featured_tag_id;
    public String color;
    public String name_json;
    public String genre_id;
}
