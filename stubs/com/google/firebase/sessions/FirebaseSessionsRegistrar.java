// Stand-in for Firebase's FirebaseSessionsRegistrar (not reached here): each method gives a stand-in keeping the container.
package com.google.firebase.sessions;

import container.Container;

public final class FirebaseSessionsRegistrar {
    public final Container container;

    private FirebaseSessionsRegistrar(Container container) {
        this.container = container;
    }

    public static Object a(Container container) {
        return new FirebaseSessionsRegistrar(container);
    }

    public static Object b(Container container) {
        return new FirebaseSessionsRegistrar(container);
    }
}
