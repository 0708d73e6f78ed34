/*
 * Shows short toasts, either through the application kept by AppBase, which needs AppBase.onCreate
 * to have run, or through a given Context with the parts concatenated.
 */
package android.xw.common.tool;

import android.content.Context;
import android.widget.Toast;
import android.xw.common.AppBase;

public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(AppBase.getApp(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the parts joined into one message.
     */
    public static void showMessage(Context context, Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            // Each part goes through StringBuilder.append(Object), so null parts print as the word
            // null.
            message.append(part);
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
