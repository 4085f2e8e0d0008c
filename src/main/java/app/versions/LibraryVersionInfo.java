/*
 * Builds a space-separated list of name/version pairs. The set passed at construction is joined
 * once and cached. getVersions appends the pairs currently in a shared holder's HashSet, taking
 * that set's lock for each read.
 */
package app.versions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionInfo {

  public final String cachedVersionStr;
  public final ObjectHolder container;

  public LibraryVersionInfo(
      final Set<LibraryVersion> libraryVersions,
      final ObjectHolder container) {

    this.cachedVersionStr = joinVersions(libraryVersions);
    this.container = container;
  }



  /**
   * Example: entries a/1 and b/2 give "a/1 b/2", in the set's iteration order. A space is written
   * only when another entry follows, so there is no trailing space, and an empty set gives an
   * empty string.
   */
  public static String joinVersions(
      final Set<LibraryVersion> libraryVersions) {

    final StringBuilder builder = new StringBuilder();

    final Iterator<LibraryVersion> iterator = libraryVersions.iterator();

    while (iterator.hasNext()) {

      LibraryVersion library = iterator.next();

      builder.append(library.libraryName)
          .append('/')
          .append(library.version);

      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }

    return builder.toString();
  }

  public final String getVersions() {

    Set registered;
    synchronized (container.value) {
      registered = Collections.unmodifiableSet((HashSet) container.value);
    }
    // With nothing registered, the cached string is returned alone, with no space appended.
    if (registered.isEmpty()) {
      return cachedVersionStr;
    }

    Set registeredAgain;
    synchronized (container.value) {
      registeredAgain = new HashSet((HashSet) container.value);
    }
    // The set is copied under the lock, so the copy is iterated after the lock is released.
    return cachedVersionStr + ' '
        + joinVersions(registeredAgain);
  }
}
