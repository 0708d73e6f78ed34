/*
 * Reads and writes strings in the private SharedPreferences file named at construction; each call
 * opens that file again from the given Context.
 */
package android.xw.common.tool;

import android.content.Context;

/**
 * Strings kept in one named SharedPreferences file.
 */
public class PreferenceHelper {
    String name;

    public PreferenceHelper(String name) {
        this.name = name;
    }

    /**
     * Gives "" for a key that was never set.
     */
    public String getString(Context context, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
    }

    public void putString(Context context, String key, String value) {
        // apply writes to disk in the background, while the in-memory value is visible to
        // getString at once.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
