/*
 * A listener that receives an Event together with its EventType.
 */
package s5;

import r5.EventType;

public interface EventCallback {
    void onEvent(Event event, EventType eventType);
}
