/*
 * Holds one Android View visibility value per page area; by default only the loading and content
 * areas are visible and every other area is gone.
 */
package com.zentalia.lpmstidalui.utils;

import android.view.View;

public class PageVisibility {
    public int topBarVisibility = View.GONE;
    public int bottomBarVisibility = View.GONE;
    public int loadingVisibility = View.VISIBLE;
    public int contentVisibility = View.VISIBLE;
    public int emptyVisibility = View.GONE;
    public int errorVisibility = View.GONE;
    public int progressVisibility = View.GONE;
}
