/*
 * Receives int values, and a signal once they are done.
 */
package listeners;

public interface ProgressCallback {
    void onValue(int value);

    void onDone();
}
