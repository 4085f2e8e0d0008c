/*
 * A mutable holder for one h_2 renderer; null until set.
 */
package display;

import io.flutter.embedding.engine.renderer.h_2;

public final class RendererHolder {
    public h_2 renderer;
}
