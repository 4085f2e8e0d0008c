/*
 * Told when an h_2 renderer is attached, and when it is detached.
 */
package display;

import io.flutter.embedding.engine.renderer.h_2;

public interface RendererCallback {
    void attach(h_2 renderer);

    void detach();
}
