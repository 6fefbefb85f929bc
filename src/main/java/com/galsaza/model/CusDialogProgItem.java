package com.galsaza.model;

import android.app.Activity;

/**
 * A request to show or hide the loading dialog of a music source page: the activity, the text,
 * how long to show it (0 or less: until hidden), and whether the page's own dialog is used.
 */
public class CusDialogProgItem {
    public Activity cxt;
    public String message;
    public boolean visible;
    public int time;
    public boolean bNavigationBackClick;
    public boolean bAutoDefineDialog;
}
