package datastore;

/** The store is closed; its state no longer changes. */
public final class FinalState extends State {
    public FinalState(int version) {
        super(version);
    }
}
