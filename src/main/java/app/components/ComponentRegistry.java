package app.components;

import android.content.Context;

import java.util.HashMap;

import providers.ValueProvider;

public final class ComponentRegistry {
    public final ValueProvider parent;
    public final HashMap components;

    /**
     * The Context argument is not stored; only the parent provider and an empty component map are
     * kept.
     */
    public ComponentRegistry(Context ctx, ValueProvider parent) {
        components = new HashMap();
        this.parent = parent;
    }
}
