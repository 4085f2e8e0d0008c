/*
 * Names the method a channel call asks for; the name is fixed.
 */
package channels;

public final class Call {
    public final String method;

    public Call(String method) {
        this.method = method;
    }
}
