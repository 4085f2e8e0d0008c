/*
 * An empty marker type for the sink that stream events reach.
 */
package channels;

public interface EventSinkHandle {}
