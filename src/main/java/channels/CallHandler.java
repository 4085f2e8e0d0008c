/*
 * Handles a channel call, answering through the given result object.
 */
package channels;

public interface CallHandler {
    void onMethodCall(Call call, CallResult result);
}
