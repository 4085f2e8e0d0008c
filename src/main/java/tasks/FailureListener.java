/*
 * Told of the exception when an asynchronous step fails.
 */
package tasks;

public interface FailureListener {
    void onFailure(Exception error);
}
