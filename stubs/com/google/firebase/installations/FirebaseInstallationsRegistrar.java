// Stand-in for Firebase's FirebaseInstallationsRegistrar (not reached here): each method gives a stand-in keeping the container.
package com.google.firebase.installations;

import container.Container;

public final class FirebaseInstallationsRegistrar {
    public final Container container;

    private FirebaseInstallationsRegistrar(Container container) {
        this.container = container;
    }

    public static Object a(Container container) {
        return new FirebaseInstallationsRegistrar(container);
    }
}
