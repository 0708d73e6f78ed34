/*
 * Converts objects to and from JSON through one shared Gson instance, created once when the class
 * loads.
 */
package android.xw.common.tool;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * Gives null for null or empty JSON, and throws on JSON that does not parse.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
