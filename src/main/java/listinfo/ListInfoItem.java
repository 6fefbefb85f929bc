package listinfo;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * A list of tracks or a station as the device's play queue takes it: its name, source and search
 * URL, the account it plays under, where to start and how it is paged. The queue builders write it
 * out as the device's list XML. Fields that pages and builders know under two spellings stand twice.
 */
public class ListInfoItem {
    public String Name;
    public String name;
    public String listName;
    public String title;
    public String queueName;

    public String Source;
    public String source;
    public String sourceName;
    public String sourceType;
    public String OriginSource;
    public String originSource;
    public String SrcParent;
    public String sourceVersion;

    public String SearchUrl;
    public String searchUrl;
    public String url;
    public String Url;
    public String playUrl;
    public String PicUrl;
    public String strImgUrl;
    public String imageUrl;
    public String Metadata;

    public String userID;
    public String userName;
    public String loginUserName;
    public String loginUsername;
    public int isLogin;

    public String Quality;
    public String quality;
    public String requestQuality;
    public String PressType;
    public String stationId;
    public String updateTime;

    public boolean isRadio;
    public boolean isAlarm;
    public boolean customList;
    public boolean bCustomList;
    public boolean hasMedia;

    public String LastPlayIndex;
    public String lastPlayIndex;
    public String TrackNumber;
    public int trackNumber;
    public int totalTracks;
    public int index;
    public int albumIndex;
    public int startIndex;
    public int currentPage;
    public int CurrentPage;
    public int totalPages;
    public int TotalPages;
    public int search_page;
    public int page_count;
    public long search_id;

    /** The tracks, as list XML already built. */
    public String albumInfos;
    public List<?> albumlist;
    public Activity activity;
    public View parent;

    /** The name that the preset slot had before this list replaces it. */
    private String originalName;

    public ListInfoItem() {
    }

    public ListInfoItem(String queueName, String sourceType, String searchUrl) {
        this.Name = queueName;
        this.name = queueName;
        this.listName = queueName;
        this.queueName = queueName;
        this.Source = sourceType;
        this.source = sourceType;
        this.sourceName = sourceType;
        this.sourceType = sourceType;
        this.SearchUrl = searchUrl;
        this.searchUrl = searchUrl;
    }

    public String getName() {
        return Name != null ? Name : name;
    }

    public void setPageInfo(int currentPage, int totalPages) {
        this.currentPage = currentPage;
        this.CurrentPage = currentPage;
        this.totalPages = totalPages;
        this.TotalPages = totalPages;
        this.search_page = currentPage;
        this.page_count = totalPages;
    }

    public void setPage(int currentPage, int totalPages) {
        setPageInfo(currentPage, totalPages);
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setOldPresetName(String originalName) {
        setOriginalName(originalName);
    }

    public void setAlbumName(String originalName) {
        setOriginalName(originalName);
    }
}
