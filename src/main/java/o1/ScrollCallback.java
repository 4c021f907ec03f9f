/*
 * A callback that takes a device, source, axis and a start flag.
 */
package o1;

public interface ScrollCallback {
    void onScrollLimit(int deviceId, int source, int axis, boolean isStart);
}
