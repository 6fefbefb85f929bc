/*
 * Holds layout and dimension resource ids as public static int fields that callers read by name.
 * The first block is literal numbers. The second copies ids from R.layout and R.dimen when the
 * class first initializes, and most of those entries are dimension ids despite the class name. The
 * fields are not final, so they cannot be switch case labels, and an assignment to one is seen by
 * every later reader.
 */
package app.res;

public final class LayoutIds {
    /**
     * The literal ids layout_a through layout_v are listed in ascending value order. They are not
     * read from R, so a change in the resource table never reaches them, and a new value has to be
     * written in by hand.
     */
    public static int layout_a = 0x7f070120;
    public static int layout_b = 0x7f070123;
    public static int layout_c = 0x7f070127;
    public static int layout_d = 0x7f070129;
    public static int layout_e = 0x7f07012a;
    public static int layout_f = 0x7f07012f;
    public static int layout_g = 0x7f070158;
    public static int layout_h = 0x7f070163;
    public static int layout_i = 0x7f070fd0;
    public static int layout_j = 0x7f070fd1;
    public static int layout_k = 0x7f071008;
    public static int layout_l = 0x7f071009;
    public static int layout_m = 0x7f071013;
    public static int layout_n = 0x7f071040;
    public static int layout_o = 0x7f07106c;
    public static int layout_p = 0x7f071098;
    public static int layout_q = 0x7f0710af;
    public static int layout_r = 0x7f0710f7;
    public static int layout_s = 0x7f071101;
    public static int layout_t = 0x7f071102;
    public static int layout_u = 0x7f07110d;
    public static int layout_v = 0x7f07112e;

    // Resource ids by the names that the callers read, from the generated R.
    public static int albumHeaderHeight = app.res.R.dimen.albumHeaderHeight;
    public static int albumListItem = app.res.R.dimen.albumListItem;
    public static int buttonBackground = app.res.R.dimen.buttonBackground;
    /**
     * The field name differs from the resource name here, custom_radio_page. Renaming the resource
     * only means editing the right-hand side, and callers keep reading customRadioPage.
     */
    public static int customRadioPage = app.res.R.layout.custom_radio_page;
    public static int defaultLayout = app.res.R.layout.defaultLayout;
    public static int deleteButtonWidth = app.res.R.dimen.deleteButtonWidth;
    public static int dialogTitleMargin = app.res.R.dimen.dialogTitleMargin;
    public static int dimenEnd = app.res.R.dimen.dimenEnd;
    public static int dimenStart = app.res.R.dimen.dimenStart;
    /**
     * dividerHeight and divider_height read two separate R.dimen entries. Nothing here makes them
     * equal, so check both resources before letting one field stand in for the other.
     */
    public static int dividerHeight = app.res.R.dimen.dividerHeight;
    public static int divider_height = app.res.R.dimen.divider_height;
    public static int footerHeight = app.res.R.dimen.footerHeight;
    public static int footerTextSize = app.res.R.dimen.footerTextSize;
    public static int frag_veltabex_see_artist = app.res.R.layout.frag_veltabex_see_artist;
    public static int galleryLayout = app.res.R.layout.galleryLayout;
    /**
     * gridSpacing and grid_spacing are likewise two distinct R.dimen entries.
     */
    public static int gridSpacing = app.res.R.dimen.gridSpacing;
    public static int grid_spacing = app.res.R.dimen.grid_spacing;
    public static int headerHeight = app.res.R.dimen.headerHeight;
    public static int messageSizeRes = app.res.R.dimen.messageSizeRes;
    public static int navBarHeight = app.res.R.dimen.navBarHeight;
    public static int normalListLayout = app.res.R.layout.normalListLayout;
    public static int optionItemHeight = app.res.R.dimen.optionItemHeight;
    public static int optionListExtra = app.res.R.dimen.optionListExtra;
    /**
     * These are only ids. Whether the max dimension is larger than the min depends on the resource
     * values, not on anything in this class.
     */
    public static int pickerMaxTextSize = app.res.R.dimen.pickerMaxTextSize;
    public static int pickerMinTextSize = app.res.R.dimen.pickerMinTextSize;
    public static int playlistItem = app.res.R.dimen.playlistItem;
    public static int playlistsHeaderHeight = app.res.R.dimen.playlistsHeaderHeight;
    public static int playlistsHeaderTextSize = app.res.R.dimen.playlistsHeaderTextSize;
    public static int podcast_detail = app.res.R.layout.podcast_detail;
    public static int podcast_detail_header = app.res.R.layout.podcast_detail_header;
    /**
     * The field is renamed from the resource, which is search_history_item.
     */
    public static int searchHistoryItem = app.res.R.layout.search_history_item;
    public static int songListItem = app.res.R.dimen.songListItem;
    public static int sortIconMarginRight = app.res.R.dimen.sortIconMarginRight;
    public static int sortIconSize = app.res.R.dimen.sortIconSize;
    public static int spacingLarge = app.res.R.dimen.spacingLarge;
    public static int spacingSmall = app.res.R.dimen.spacingSmall;
    public static int tabTextSizeDimension = app.res.R.dimen.tabTextSizeDimension;
    public static int tagItemMargin = app.res.R.dimen.tagItemMargin;
    /**
     * These four text size ids follow the name sort, not size, so textSizeXL comes after
     * textSizeS.
     */
    public static int textSizeL = app.res.R.dimen.textSizeL;
    public static int textSizeM = app.res.R.dimen.textSizeM;
    public static int textSizeS = app.res.R.dimen.textSizeS;
    public static int textSizeXL = app.res.R.dimen.textSizeXL;
    public static int titleSizeRes = app.res.R.dimen.titleSizeRes;
    public static int topPadding = app.res.R.dimen.topPadding;
    public static int touch_gap = app.res.R.dimen.touch_gap;
    /**
     * The camel-case veltabexSortPopup reads veltabex_sort_popup and sorts ahead of the
     * underscored veltabex_ fields below.
     */
    public static int veltabexSortPopup = app.res.R.layout.veltabex_sort_popup;
    public static int veltabex_album_item = app.res.R.layout.veltabex_album_item;
    public static int veltabex_artist_item = app.res.R.layout.veltabex_artist_item;
    public static int veltabex_playlist_item = app.res.R.layout.veltabex_playlist_item;
    public static int veltabex_search_playlist_item = app.res.R.layout.veltabex_search_playlist_item;
    public static int veltabex_selected_item = app.res.R.layout.veltabex_selected_item;
    public static int veltabex_track_item = app.res.R.layout.veltabex_track_item;
}
