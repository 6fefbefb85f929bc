/*
 * Hands out a lazily created shared instance that loads font resources as Typeface objects through
 * the application context, by resource id or by a name resolved through ResourceIdHelper.
 */
package com.zalsabex.font;

import android.graphics.Typeface;

import com.galsaza.app.ZentaliaApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import app.util.ResourceIdHelper;

import androidx.core.content.res.ResourcesCompat;

@SuppressWarnings("unused")
public class FontManager {

    private static FontManager _default;

    private ReentrantLock lock;

    private List<FontInfoItem> fontItems;

    private FontManager() {
        lock = new ReentrantLock();
        fontItems = new ArrayList<FontInfoItem>();
    }

    public static FontManager getInstance() {
        // Double-checked so that only the first callers take the class lock.
        if (_default == null) {
            synchronized (FontManager.class) {
                if (_default == null) {
                    _default = new FontManager();
                }
            }
        }
        return _default;
    }

    public Typeface getTypeface(int id) {
        Typeface tf = Typeface.defaultFromStyle(Typeface.NORMAL);
        // Integer.MIN_VALUE skips the lookup and yields the platform default normal typeface; any
        // other id goes to ResourcesCompat.getFont.
        if (id != Integer.MIN_VALUE) {
            tf = ResourcesCompat.getFont(ZentaliaApplication.instance.getApplicationContext(), id);
        }

        return tf;
    }

    public Typeface getTypefaceByName(String typefaceName) {
        int id = ResourceIdHelper.getFontId(typefaceName);
        return getTypeface(id);
    }
}
