/*
 * An empty marker type; ReplyHandler implements it to keep replies.
 */
package channels;

public interface CallResult {}
