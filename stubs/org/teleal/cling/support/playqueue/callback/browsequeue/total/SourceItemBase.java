// Stand-in for the speaker's play-queue extension of Cling (org.teleal.cling.support.playqueue): the
// source of a play queue (which service, list, account and position), filled in by the code.
package org.teleal.cling.support.playqueue.callback.browsequeue.total;

import java.io.Serializable;

public class SourceItemBase implements Serializable {

    public String Name = "";
    public String Source = "";
    public String SearchUrl = "";
    public String PicUrl = "";
    public String Quality = "";
    public String requestQuality = "";
    public String userID = "";
    public String loginUserName = "";
    public String LastPlayIndex = "";
    public String TrackNumber = "";
    public int TotalPages;
    public int CurrentPage;
    public String SrcParent = "";
    public String PressType = "";
    public String OriginSource = "";
    public String sourceVersion = "";
    public String Metadata = "";
    /** Ready track XML of the list, when the code built it beforehand. */
    public String albumInfos = "";
    public int isLogin;
    public boolean isRadio;
    public boolean bCustomList;
    public boolean hasMedia;

    /** Sets every field of the given item back to its starting value. */
    public void clear(SourceItemBase item) {
        item.Name = "";
        item.Source = "";
        item.SearchUrl = "";
        item.PicUrl = "";
        item.Quality = "";
        item.requestQuality = "";
        item.userID = "";
        item.loginUserName = "";
        item.LastPlayIndex = "";
        item.TrackNumber = "";
        item.TotalPages = 0;
        item.CurrentPage = 0;
        item.SrcParent = "";
        item.PressType = "";
        item.OriginSource = "";
        item.sourceVersion = "";
        item.Metadata = "";
        item.albumInfos = "";
        item.isLogin = 0;
        item.isRadio = false;
        item.bCustomList = false;
        item.hasMedia = false;
    }
}
