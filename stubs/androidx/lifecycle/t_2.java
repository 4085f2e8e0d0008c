// Stand-in for the lifecycle library's lifecycle owner (not served here as plain Java).
package androidx.lifecycle;

public interface t_2 {}
