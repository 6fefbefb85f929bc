package com.zentalia.belreno_library.bean;

/**
 * One search of a music service's search page: the words, when (milliseconds), and the service's
 * name as the history's key (SearchHistoryDao's row).
 */
public class PrimeMusicSearchHistoryItem {
    public String searchKey;
    public long searchDate;
    public String searchType;
}
