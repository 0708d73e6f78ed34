// Stand-in for the Youmi offers-wall SDK's dialog listener (outside code).
package net.youmi.android.offers;

public interface OffersWallDialogListener {
    void onDialogClose();
}
