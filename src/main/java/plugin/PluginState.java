package plugin;

import channels.EventSinkHandle;

/** The state of the plugin: its event stream. */
public final class PluginState {
    public final Stream stream = new Stream();

    /** The event stream; its sink is null while nothing listens. */
    public static final class Stream {
        public EventSinkHandle sink;
    }
}
