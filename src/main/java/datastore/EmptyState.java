/*
 * The single shared state with no value, always at version zero.
 */
package datastore;

public final class EmptyState extends State {
    public static final EmptyState INSTANCE = new EmptyState();

    private EmptyState() {
        super(0);
    }
}
