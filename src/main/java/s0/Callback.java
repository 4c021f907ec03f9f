/*
 * A listener told of a change, with its id and data, or of a reset.
 */
package s0;

public interface Callback {
    void onChange(int eventId, Object data);

    void onReset();
}
