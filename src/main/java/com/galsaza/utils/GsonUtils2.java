/*
 * Thin wrappers that create a new Gson for each call and turn objects, maps and lists to and from
 * JSON. The parse helpers catch errors, log them and return a fallback instead of throwing.
 * parseJsonToBean2 and parseJsonToList2 return null, and parseJsonToMap2 returns an empty map.
 * toJson3, fromJsonType and toJsonString let Gson exceptions reach the caller.
 */
package com.galsaza.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.AppLogger;

public class GsonUtils2 {
    private static String TAG = "d0";

    public static String toJson3(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static <T> T parseJsonToBean2(String json, Class<T> cls) {
        Gson gson = new Gson();
        T bean = null;
        try {
            // On malformed JSON the error is logged under the MUZO-UI tag and null is returned;
            // Gson also returns null for null or empty input.
            bean = gson.fromJson(json, cls);
        } catch (Exception e) {
            AppLogger.log("MUZO-UI", "GsonUtil --> parseJsonToBean(): error: " + e.getMessage());
        }
        return bean;
    }

    public static <T> T fromJsonType(String json, Type typeOfT) {
        Gson gson = new Gson();
        return gson.fromJson(json, typeOfT);
    }

    public static HashMap<String, Object> parseJsonToMap2(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic HashMap<String, Object> type at
        // runtime; with Object values Gson reads JSON numbers as Double, so {"n":1} yields n =
        // 1.0.
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        HashMap<String, Object> map = new HashMap<>();
        try {
            // A parse error leaves the empty map created above, but null or empty input makes Gson
            // return null, so callers can get either result.
            map = gson.fromJson(json, type);
        } catch (Exception e) {
            Log.d(TAG, "GsonUtil --> parseJsonToMap(): error: " + e.getMessage());
        }
        return map;
    }

    public static String mapToJson(Map<String, Object> map) {
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        String jsonData = "";
        try {
            // On failure the error is logged and the empty string is returned instead of JSON.
            jsonData = gson.toJson(map, type);
        } catch (Exception e) {
            Log.d(TAG, "GsonUtil --> parseJsonToMap(): error: " + e.getMessage());
        }
        return jsonData;
    }


    /**
     * cls must be a full list type, such as one from a TypeToken for List<Foo>; a bare List class
     * makes Gson return its generic maps instead of Foo elements.
     */
    public static <T> List<T> parseJsonToList2(String json, Type cls) {
        Gson gson = new Gson();
        List<T> list = null;
        try {
            list = gson.fromJson(json, cls);
        } catch (Exception e) {
            Log.d(TAG, "GsonUtil --> parseJsonToList(): error: " + e.getMessage());
        }
        return list;
    }

    public static String toJsonString(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }
}
