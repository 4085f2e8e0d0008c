/*
 * Continues from a success value, returning a settable result.
 */
package tasks;

public interface SuccessStep {
    AsyncResultImpl thenOnSuccess(Object value);
}
