/*
 * A callback that takes a scroll delta for a device, source and axis.
 */
package e0;

public interface ScrollListener {
    void onScrollProgress(int deviceId, int source, int axis, int delta);
}
