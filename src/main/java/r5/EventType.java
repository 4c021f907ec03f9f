/*
 * An empty marker type that EventCallback receives along with an event.
 */
package r5;

public class EventType {
}
