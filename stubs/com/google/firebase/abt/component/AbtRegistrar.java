// Stand-in for Firebase's AbtRegistrar (not reached here): each method gives a stand-in keeping the container.
package com.google.firebase.abt.component;

import container.Container;

public final class AbtRegistrar {
    public final Container container;

    private AbtRegistrar(Container container) {
        this.container = container;
    }

    public static Object a(Container container) {
        return new AbtRegistrar(container);
    }
}
