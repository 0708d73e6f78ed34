// Stand-in for the Youmi points store (outside code, a billing-like service): the balance starts
// at 0 and is kept in this app's preferences; only awardPoints, which tests call, adds to it.
package net.youmi.android.offers;

import android.content.Context;
import android.content.SharedPreferences;

public class PointsManager {
    SharedPreferences store;

    PointsManager(Context context) {
        store = context.getApplicationContext().getSharedPreferences("youmi_points", Context.MODE_PRIVATE);
    }

    public static PointsManager getInstance(Context context) {
        return new PointsManager(context);
    }

    public float queryPoints() {
        return store.getFloat("points", 0);
    }

    /**
     * False, and nothing spent, when the balance is under amount.
     */
    public boolean spendPoints(float amount) {
        float points = queryPoints();
        if (points < amount) {
            return false;
        }
        store.edit().putFloat("points", points - amount).apply();
        return true;
    }

    public void awardPoints(float amount) {
        store.edit().putFloat("points", queryPoints() + amount).apply();
    }
}
