/*
 * Creates an object, drawing what it needs from the given container.
 */
package container;

public interface Factory {
    Object create(Container container);
}
