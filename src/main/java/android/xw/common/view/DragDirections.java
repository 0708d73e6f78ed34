/*
 * Groups the callback through which drag targets report the directions they claim.
 */
package android.xw.common.view;

/**
 * Drag directions as bits: 8 right, 4 left, 2 down, 1 up.
 */
public class DragDirections {

    /**
     * Gives the directions a drag target takes for itself.
     */
    public interface IntProvider {
        int getValue();
    }
}
