/*
 * Holds an int kind that is fixed at construction.
 */
package timing;

public final class ClockSource {
    public final int kind;

    public ClockSource(int kind) {
        this.kind = kind;
    }
}
