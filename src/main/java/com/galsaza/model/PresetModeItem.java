package com.galsaza.model;

import android.app.Activity;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What a page hands to PubPresetFuc to save into a preset slot: the queue to save, its source and
 * paging, and the activity and view that the preset popup is shown from.
 */
public class PresetModeItem {
    public Activity activity;
    public View parent;
    public long search_id;
    public String searchUrl;
    public String title;
    public int search_page;
    public int page_count;
    public String strImgUrl;
    public List<AlbumInfo> albumlist;
    public String queueName;
    public String sourceType;
    public String Url;
    public String Metadata;
    public boolean isRadio;
    public String loginUserName;
    public String requestQuality;
    public String originSource;
    public String stationId;

    /**
     * The suffix that marks a queue name with the time it was saved: "_#~" and the local time as
     * "yyyy-MM-dd HH:mm:ss" (19 characters).
     */
    public static String getLocalFormatTime() {
        return "_#~" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
