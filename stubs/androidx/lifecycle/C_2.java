// Stand-in for the lifecycle library's value observer (not served here as plain Java).
package androidx.lifecycle;

public interface C_2 {
    void w(Object value);
}
