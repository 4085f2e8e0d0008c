package fragments;

import android.util.Log;

public final class FragmentLog {
    /** Whether the "FragmentManager" tag logs at the level. */
    public static boolean isLoggable(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
