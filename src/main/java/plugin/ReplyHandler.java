package plugin;

import channels.CallResult;

/** Keeps the reply to a method call, or that the method is not implemented. */
public final class ReplyHandler implements CallResult {
    public Object reply;
    public boolean notImplemented;

    public void success(Object reply) {
        this.reply = reply;
    }

    /**
     * Sets only the flag; reply keeps any earlier value.
     */
    public void notImplemented() {
        notImplemented = true;
    }
}
