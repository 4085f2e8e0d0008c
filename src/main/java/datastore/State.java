package datastore;

/** The state of a data store at a version. */
public abstract class State {
    public final int version;

    protected State(int version) {
        this.version = version;
    }
}
