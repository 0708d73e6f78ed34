/*
 * Launches outside apps: a mailto compose screen, checked first against installed handlers, and
 * this package's market page, started without such a check.
 */
package android.xw.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {

    /**
     * Opens a mail app writing to address; false when no app answers.
     */
    public static boolean sendEmail(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        // Without this check startActivity would throw ActivityNotFoundException when no mail app
        // is installed.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Opens this app's page in the app market.
     */
    public static void openMarket(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
