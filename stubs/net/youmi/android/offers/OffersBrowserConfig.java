// Stand-in for the Youmi offers-wall SDK's look settings (outside code): the title and its colour
// are used by the stand-in OffersManager's dialog.
package net.youmi.android.offers;

import android.graphics.Color;

public class OffersBrowserConfig {
    static String titleText = "";
    static int titleBackgroundColor = Color.BLACK;

    public static void setBrowserTitleText(String text) {
        titleText = text;
    }

    public static void setBrowserTitleBackgroundColor(int color) {
        titleBackgroundColor = color;
    }
}
