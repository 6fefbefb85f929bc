package com.zentalia.linkplayamazonmusicsdk.model;

/**
 * One cached Amazon Music response: the address it was loaded from, its body, how long it may be
 * kept (seconds, from Cache-Control max-age) and when it was saved (epoch seconds).
 */
public class PrimeMusicCacheItem {
    private String loadurl;
    private String loaddata;
    private String cacheTime;
    private String saveTime;

    public String getLoadurl() {
        return loadurl;
    }

    public void setLoadurl(String loadurl) {
        this.loadurl = loadurl;
    }

    public String getLoaddata() {
        return loaddata;
    }

    public void setLoaddata(String loaddata) {
        this.loaddata = loaddata;
    }

    public String getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }
}
