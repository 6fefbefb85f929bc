/*
 * Converts between JSON and objects with Gson using IDENTITY field naming, so JSON keys must match
 * Java field names exactly. Neither method throws: failures turn into a null object or an error
 * string.
 */
package app.music;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;

public class GsonUtil {

    public static <T> T fromJson2(String body, Class<T> type) {
        try {

            // Trimming removes surrounding whitespace or line breaks before parsing; an empty body
            // skips the trim.
            if (!TextUtils.isEmpty(body))
                body = body.trim();

            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
            return gson.fromJson(body, type);
        } catch (Exception e) {
            e.printStackTrace();
            // Arrays.toString separates frames with ", ", so replacing the commas puts each stack
            // frame on its own log line.
            Log.e("GsonCore", e.toString() + "\n" + Arrays.toString(e.getStackTrace()).replace(",", "\n"));
            return null;
        }
    }


    public static String toJson4(Object src) {
        try {
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
            return gson.toJson(src);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns text starting with "toJson error = " instead of throwing, so callers cannot
            // tell failure from success unless they check for that prefix.
            return "toJson error = " + "" + e.getMessage();
        }
    }
}
