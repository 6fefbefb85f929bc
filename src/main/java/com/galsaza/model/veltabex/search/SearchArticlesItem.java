package com.galsaza.model.veltabex.search;

import com.galsaza.model.veltabex.VeltabexBaseItem;

/**
 * An article in the Veltabex search results or an album's articles, as the API gives it (numbers
 * are kept as text).
 */
public class SearchArticlesItem extends VeltabexBaseItem {
    /** Starts at -1 until a caller sets it. */
    public int local_type = -1;
    public String label = "";
    public String price = "";
    public String itemType = "";
    public String url = "";
    public String description = "";
    public String currency = "";
}
