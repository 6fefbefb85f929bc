package com.zentalia.belreno_library.utils;

/**
 * Whether a page of nodes replaces the list (Refresh) or is appended to it (LoadMore).
 */
public enum LoadType {
    Refresh,
    LoadMore
}
