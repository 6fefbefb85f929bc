package com.galsaza.model;

/**
 * A search that was made: the search text, when (milliseconds) and in which search type.
 */
public class SearchHistoryItem {
    public String searchKey;
    public long searchDate;
    public String searchType;
}
