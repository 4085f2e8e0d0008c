// Stand-in for Play services' task helper: gives completed results.
package com.google.android.gms.internal.measurement;

import tasks.AsyncResultImpl;

public final class H1_2 {
    private H1_2() {}

    /** A completed result holding the value. */
    public static AsyncResultImpl l(Object value) {
        AsyncResultImpl result = new AsyncResultImpl();
        result.complete(value);
        return result;
    }
}
