// Stand-in for a Flutter engine callback.
package io.flutter.plugin.editing;

public interface b_2 {
    void reset();
}
