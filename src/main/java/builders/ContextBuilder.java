/*
 * Collects a backend name, priority and extras in public fields; build passes them unchanged to a
 * new TransportContexts.
 */
package builders;

import storage.PriorityMapping;

import transport.TransportContexts;

public final class ContextBuilder {
    public String backendName;
    public PriorityMapping priority;
    public byte[] extras;

    public void setBackendName(String name) {
        backendName = name;
    }

    public TransportContexts build() {
        return new TransportContexts(backendName, priority, extras);
    }
}
