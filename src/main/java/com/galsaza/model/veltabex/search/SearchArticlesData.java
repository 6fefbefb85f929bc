package com.galsaza.model.veltabex.search;

import com.galsaza.model.veltabex.VeltabexBaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the articles found by a Veltabex search.
 */
public class SearchArticlesData extends VeltabexBaseItem {

    public int limit = 0;
    public int offset = 0;
    public int total = 0;

    public List<SearchArticlesItem> mArticlesItemList = new ArrayList<>();
}
