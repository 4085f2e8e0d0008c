/*
 * Turns an event object into another object, such as its payload.
 */
package transportapi;

public interface PayloadTransformer {
    Object apply(Object event);
}
