/*
 * A state marking failure, carrying only the version it happened at.
 */
package datastore;

public final class FailedState extends State {
    public FailedState(int version) {
        super(version);
    }
}
