/*
 * Holds view ids of the detail and list layouts, copied from the app's generated R class so that
 * library code can refer to them by these names. Each id is read once, when ViewIds is first used.
 */
package com.zentalia.lpmsrecyclerview;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ViewIds {
    /**
     * The fields are plain static ints, not final. Callers therefore read whatever value the field
     * holds at that moment, not a constant inlined at compile time.
     */
    public static int appBar = com.galsaza.app.R.id.appBar;
    public static int collapsingToolbar = com.galsaza.app.R.id.collapsingToolbar;
    public static int cover = com.galsaza.app.R.id.cover;
    public static int cover1 = com.galsaza.app.R.id.cover1;
    public static int cover2 = com.galsaza.app.R.id.cover2;
    public static int cover3 = com.galsaza.app.R.id.cover3;
    public static int coverContainer = com.galsaza.app.R.id.coverContainer;
    public static int detailInfo = com.galsaza.app.R.id.detailInfo;
    public static int detailInfo1 = com.galsaza.app.R.id.detailInfo1;
    public static int detailInfo2 = com.galsaza.app.R.id.detailInfo2;
    public static int detailInfoContainer = com.galsaza.app.R.id.detailInfoContainer;
    public static int emptyView = com.galsaza.app.R.id.emptyView;
    public static int menuContainer = com.galsaza.app.R.id.menuContainer;
    public static int menuFour = com.galsaza.app.R.id.menuFour;
    public static int menuOne = com.galsaza.app.R.id.menuOne;
    public static int menuPlay = com.galsaza.app.R.id.menuPlay;
    public static int menuSetMoment = com.galsaza.app.R.id.menuSetMoment;
    public static int menuShuffle = com.galsaza.app.R.id.menuShuffle;
    public static int menuThree = com.galsaza.app.R.id.menuThree;
    public static int menuTwo = com.galsaza.app.R.id.menuTwo;
    public static int recyclerView = com.galsaza.app.R.id.recyclerView;
    public static int subTitle = com.galsaza.app.R.id.subTitle;
    public static int subTitle1 = com.galsaza.app.R.id.subTitle1;
    public static int subTitle2 = com.galsaza.app.R.id.subTitle2;
    public static int subTitleContainer = com.galsaza.app.R.id.subTitleContainer;
    public static int toolbar = com.galsaza.app.R.id.toolbar;
}
