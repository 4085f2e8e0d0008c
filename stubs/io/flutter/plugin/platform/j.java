// Stand-in for a Flutter platform view: it keeps the adapter it is given.
package io.flutter.plugin.platform;

import handlers.CallbackAdapter;

public class j {
    public CallbackAdapter adapter;

    public void F(CallbackAdapter adapter) {
        this.adapter = adapter;
    }
}
