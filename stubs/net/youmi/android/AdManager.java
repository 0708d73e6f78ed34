// Stand-in for the Youmi ad SDK's entry (outside code, an ad service not served by any registry):
// it takes the app's id and secret and reaches no ad server.
package net.youmi.android;

import android.content.Context;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance(Context context) {
        return instance;
    }

    /**
     * Keeps nothing, whereas the real SDK initialises with these credentials.
     */
    public void init(String appId, String appSecret) {
    }
}
