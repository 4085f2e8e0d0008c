/*
 * Receives int values, and a signal once they are done.
 */
package callbacks;

public interface CallbackTarget {
    void onValue(int value);

    void onDone();
}
