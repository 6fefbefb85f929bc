package com.zalsabex.font;

/**
 * An entry of FontManager's font list; the list is only created, so an entry carries nothing yet.
 */
public class FontInfoItem {
}
