/*
 * Declares isStringOrNull, which gives a Boolean answer for any object value.
 */
package u3;

public interface ScrollObserver {
    Boolean isStringOrNull(Object value);
}
