/*
 * Builds a user-agent string that names libraries and their versions. The component declares a
 * dependency on every LibraryVersion in the container. The factory hands that set to the
 * constructor, which joins it into a fixed string once. Each getUserAgent call then appends
 * whatever the global registrar holds at that moment, so versions registered later still appear.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
  private final String libraryUserAgent;
  private final GlobalLibraryVersionRegistrar registrar;

  DefaultUserAgentPublisher(Set<LibraryVersion> libraries, GlobalLibraryVersionRegistrar registrar) {
    // Joined once here, so later changes to the set passed in are not reflected; only the
    // registrar's versions are read again on every call.
    this.libraryUserAgent = toUserAgent(libraries);
    this.registrar = registrar;
  }

  public static Component<UserAgentPublisher> component() {
    Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
    builder.add(Dependency.setOf(LibraryVersion.class));
    builder.factory(container -> new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance()));
    return builder.build();
  }

  // Joins the entries as "name/version", separated by single spaces.
  private static String toUserAgent(Set<LibraryVersion> libraries) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersion> iterator = libraries.iterator();
    // A space is added only when another entry follows, so there is never a trailing space. For
    // example, {a 1.0, b 2} gives "a/1.0 b/2", and an empty set gives an empty string.
    while (iterator.hasNext()) {
      LibraryVersion library = iterator.next();
      builder.append(library.getLibraryName());
      builder.append('/');
      builder.append(library.getVersion());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String getUserAgent() {
    // With nothing registered, the fixed part is returned alone. Otherwise, "a/1.0" plus a
    // registered {c 3} gives "a/1.0 c/3".
    if (registrar.getRegisteredVersions().isEmpty()) {
      return libraryUserAgent;
    }
    return libraryUserAgent + " " + toUserAgent(registrar.getRegisteredVersions());
  }
}
