/*
 * Holds an int kind that is fixed at construction.
 */
package runtime;

public final class TimeSource {
    public final int kind;

    public TimeSource(int kind) {
        this.kind = kind;
    }
}
