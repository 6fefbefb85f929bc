/*
 * Declares clearChildren, a method that leaves the given ViewGroup unchanged.
 */
package com.galsaza.utils;

import android.view.ViewGroup;

public class ViewGroupUtils {

    public static void clearChildren(ViewGroup container){
    }

}
