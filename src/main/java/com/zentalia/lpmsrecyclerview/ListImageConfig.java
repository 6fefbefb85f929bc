package com.zentalia.lpmsrecyclerview;

/**
 * The resources that the music lists' images use: the cover shown while an item has none (or its
 * image fails), the size that images are loaded at, the text sizes of the avatars and their
 * initials, and the status bar's height when the system gives none.
 */
public final class ListImageConfig {
    public static int defaultCover = app.ids.R.drawable.list_default_cover;
    public static int imageSize = app.ids.R.dimen.list_image_size;
    public static int textSizeRes = app.ids.R.dimen.list_avatar_text_size;
    public static int initialsTextSizeRes = app.ids.R.dimen.list_initials_text_size;
    public static int defaultStatusBarHeight = app.ids.R.dimen.list_default_status_bar_height;

    private ListImageConfig() {
    }
}
