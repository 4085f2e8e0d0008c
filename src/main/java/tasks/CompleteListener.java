/*
 * Told with the result once an asynchronous step finishes.
 */
package tasks;

public interface CompleteListener {
    void onComplete(AsyncResult result);
}
