/*
 * Stores a list of integer music source ids as a JSON string in private shared preferences,
 * through a nested holder that owns the preferences instance.
 */
package com.galsaza.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.utils.GsonUtils2;

import java.util.ArrayList;

public class MusicSourcePrefs {

    public MusicSourcePrefs() {
    }

    /**
     * Static entry point that forwards to the holder, so no holder object is ever created by
     * callers.
     */
    public static void saveOpenMusicSources(ArrayList<Integer> musicSources) {
        MusicSourcePrefs.PrefsHolder.saveOpenMusicSources(musicSources);
    }

    /**
     * Holder class: prefs is opened on first save, so ZentaliaApplication.instance must already be
     * set by then.
     */
    private static class PrefsHolder {
        private static final SharedPreferences prefs;

        private PrefsHolder() {
        }

        static {
            prefs = ZentaliaApplication.instance.getSharedPreferences("app_music_service_manager", Context.MODE_PRIVATE);
        }

        public static void saveOpenMusicSources(ArrayList<Integer> musicSources) {
            String jsonString = GsonUtils2.toJsonString(musicSources);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("open music sources", jsonString);
            // commit() writes synchronously on the calling thread and replaces any list saved
            // earlier under the same key; its boolean result is ignored.
            editor.commit();
        }
    }
}
