// Stand-in for Firebase's TransportRegistrar (not reached here): each method gives a stand-in keeping the container.
package com.google.firebase.datatransport;

import container.Container;

public final class TransportRegistrar {
    public final Container container;

    private TransportRegistrar(Container container) {
        this.container = container;
    }

    public static Object a(Container container) {
        return new TransportRegistrar(container);
    }

    public static Object b(Container container) {
        return new TransportRegistrar(container);
    }

    public static Object c(Container container) {
        return new TransportRegistrar(container);
    }
}
