/*
 * An empty type that EventCallback receives together with its EventType.
 */
package s5;

public class Event {
}
