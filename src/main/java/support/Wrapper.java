/*
 * Wraps one platform object; checkStatus casts it to ConnectivityManager, so it may only be called
 * when that is what is held, or it throws ClassCastException.
 */
package support;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Holds one platform object. */
public final class Wrapper {
    public final Object value;

    public Wrapper(Object value) {
        this.value = value;
    }

    /** The held ConnectivityManager's active network: "wifi", "mobile", "ethernet", or "none". */
    public String checkStatus() {
        NetworkInfo info = ((ConnectivityManager) value).getActiveNetworkInfo();
        if (info == null) {
            return "none";
        }
        // Any other network type, such as Bluetooth or VPN, is also reported as "none".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "none";
        }
    }
}
