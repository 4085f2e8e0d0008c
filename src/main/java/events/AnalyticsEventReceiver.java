/*
 * Receives a named analytics event with its parameters in a Bundle.
 */
package events;

import android.os.Bundle;

public interface AnalyticsEventReceiver {
    void onEvent(String name, Bundle parameters);
}
