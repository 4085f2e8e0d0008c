package content;

import support.Wrapper;

/** Content that was received, wrapping the platform's content. */
public final class ContentPayload {
    public final Wrapper wrapper;

    public ContentPayload(Wrapper wrapper) {
        this.wrapper = wrapper;
    }
}
