/*
 * Continues from a finished result and returns the next value.
 */
package tasks;

public interface ResultStep {
    Object thenOnComplete(AsyncResult result);
}
