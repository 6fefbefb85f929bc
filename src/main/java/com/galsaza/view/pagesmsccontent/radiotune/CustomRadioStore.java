/*
 * Persists the custom radio list as one JSON string in the private SharedPreferences file
 * "custom_radio", under the key "custom_radio_info". Access goes through a lazily created
 * singleton whose public methods only delegate to a nested static storage class. That class builds
 * a new Gson for each call and writes with a synchronous commit.
 */
package com.galsaza.view.pagesmsccontent.radiotune;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.tunein.TuneCustomRadioItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CustomRadioStore {

    private static CustomRadioStore instance;

    private CustomRadioStore() {
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null.
     */
    public static CustomRadioStore getInstance() {
        if (instance == null) {
            synchronized (CustomRadioStore.class) {
                if (instance == null) {
                    instance = new CustomRadioStore();
                }
            }
        }
        return instance;
    }

    public List<TuneCustomRadioItem> loadItems() {
        return CustomRadioStorage.loadItems();
    }

    public void saveItems(List<TuneCustomRadioItem> items) {
        CustomRadioStorage.saveItems(items);
    }

    private static class CustomRadioStorage {

        public static List<TuneCustomRadioItem> loadItems() {
            List<TuneCustomRadioItem> list = new ArrayList<>();

            SharedPreferences sp = ZentaliaApplication.instance.getSharedPreferences("custom_radio", Context.MODE_PRIVATE);
            String txt = sp.getString("custom_radio_info", null);
            // A missing key yields a new empty list. Otherwise the result is whatever Gson parses,
            // which the fragment still checks for null.
            if (txt == null) {
                return list;
            }

            {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // TuneCustomRadioItem objects rather than generic maps.
                Type type = new TypeToken<List<TuneCustomRadioItem>>() {
                }.getType();
                list = gson.fromJson(txt, type);
            }

            return list;
        }

        public static void saveItems(List<TuneCustomRadioItem> items) {
            SharedPreferences.Editor editor = ZentaliaApplication.instance.getSharedPreferences("custom_radio", Context.MODE_PRIVATE).edit();

            // A null or empty list clears the whole preferences file instead of storing an empty
            // array, so the next load takes the missing-key path and returns an empty list.
            if (items == null || items.size() == 0) {
                editor.clear();
                editor.commit();

                return;
            }

            Gson gson = new Gson();
            String txt = gson.toJson(items);
            editor.putString("custom_radio_info", txt);
            editor.commit();
        }
    }
}
