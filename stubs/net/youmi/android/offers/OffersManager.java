// Stand-in for the Youmi offers-wall SDK (outside code, an ad service): its wall is a plain dialog
// that offers nothing and earns no points; closing it calls the listener.
package net.youmi.android.offers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

public class OffersManager {

    public static OffersManager getInstance(Context context) {
        return new OffersManager();
    }

    public void showOffersWallDialog(Activity activity, final OffersWallDialogListener listener) {
        TextView title = new TextView(activity);
        title.setText(OffersBrowserConfig.titleText);
        title.setTextColor(0xFFFFFFFF);
        title.setBackgroundColor(OffersBrowserConfig.titleBackgroundColor);
        title.setPadding(24, 24, 24, 24);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(title)
                .setMessage("积分墙 (stand-in: no offers)")
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDialogClose();
            }
        });
        dialog.show();
    }
}
