/*
 * Told with a sink when listening starts, and when it is canceled.
 */
package channels;

public interface StreamListener {
    void onListen(EventSinkHandle sink);

    void onCancel();
}
