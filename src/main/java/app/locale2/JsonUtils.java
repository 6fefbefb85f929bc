/*
 * Wraps Gson to convert between JSON text and objects, with field names always used unchanged.
 * Each parse that runs trims its input, catches any failure, logs it under GsonCore and returns
 * null instead of throwing. parse, fromJsonList, fromJsonType and toJson5 only forward to another
 * method here.
 */
package app.locale2;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;

public class JsonUtils {

    /** The shared Gson, with field names as they stand. */
    public static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            .create();

    /** Same as {@link #fromJson(String, Class)}. */
    public static <T> T parse(String json, Class<T> classType) {
        return fromJson(json, classType);
    }

    /** Parses to the given type (a list or map type); null on an empty or bad input. */
    public static <T> T fromJson(String json, Type type) {
        T t = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                json = json.trim();
            }
            t = gson.fromJson(json, type);
        } catch (Exception e) {
            // Commas in the stack trace are replaced by line breaks, so each frame is logged on
            // its own line.
            Log.e("GsonCore", e.toString() + "\n" + Arrays.toString(e.getStackTrace()).replace(",", "\n"));
        }
        return t;
    }

    public static <T> T fromJsonList(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T fromJsonType(String json, TypeToken<T> typeToken) {
        return fromJsonWithType(json, typeToken);
    }

    /**
     * Builds a fresh Gson on each call with the same naming policy as the shared one.
     */
    public static <T> T fromJson(String json, Class<T> classType) {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .create();
        T t = null;
        try {
            // A null input skips trimming and goes to Gson as is, which returns null for it.
            if (!TextUtils.isEmpty(json)) {
                json = json.trim();
            }
            t = gson.fromJson(json, classType);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GsonCore", e.toString() + "\n" + Arrays.toString(e.getStackTrace()).replace(",", "\n"));
        }
        return t;
    }

    public static <T> T fromJsonWithType(String json, TypeToken<T> typeToken) {
        // A missing token is rejected up front, because its Type is what lets Gson build generic
        // targets such as lists.
        if (typeToken == null) {
            Log.e("GsonCore", "GsonGore --> fromModelJson: error: Gson解析所需的 OFRModel TypeToken 不可为空");
            return null;
        }
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .create();
        T t = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                json = json.trim();
            }
            t = gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            Log.e("GsonCore", "GsonGore --> fromModelJson: error: " + e.toString() + "\n" + Arrays.toString(e.getStackTrace()).replace(",", "\n"));
        }
        return t;
    }

    /**
     * On failure this returns text starting with "toJson error = " instead of null, so the result
     * is not always JSON. parseBeanToJson returns null in that case.
     */
    public static String toJson(Object object) {
        try {
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                    .create();
            return gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return "toJson error = " + e.getMessage();
        }
    }

    public static String toJson5(Object object) {
        return toJson(object);
    }

    /** The object as JSON, or null when it can't be written. */
    public static String parseBeanToJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            Log.e("GsonCore", e.toString());
            return null;
        }
    }
}
