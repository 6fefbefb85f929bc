/*
 * Builds the default request headers, namely a circular-redirect flag, a JSON Accept type and a
 * language tag from LocaleTag. They come back either as a map or as a KeyValue list for
 * HttpClient2, whose order follows HashMap iteration rather than insertion.
 */
package app.net.https;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.locale.LocaleTag;

public class DefaultHeaders {
    public static HashMap<String, String> defaultHeaderMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("http.protocol.allow-circular-redirects", "false");
        map.put("Accept", "application/json");
        map.put("Accept-Language", LocaleTag.get());
        return map;
    }

    public static List<HttpClient2.KeyValue> defaultHeaderList(){
        List l = new ArrayList<HttpClient2.KeyValue>();
        HashMap<String, String> map = defaultHeaderMap();
        for(String key :map.keySet())
            l.add(new HttpClient2.KeyValue(key,map.get(key)));
        return l;
    }
}
