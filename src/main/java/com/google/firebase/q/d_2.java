package com.google.firebase.q;

import com.google.firebase.components.o;
import com.google.firebase.components.v;

import java.util.Iterator;
import java.util.Set;

public class d_2 implements i_2 {
  private final String a;
  private final e_2 b;

  d_2(Set<g_2> libraries, e_2 registrar) {
    this.a = d(libraries);
    this.b = registrar;
  }

  public static o<i_2> b() {
    o.b builder = o.a(i_2.class);
    builder.b(v.k(g_2.class));
    builder.e(container -> new d_2(container.c(g_2.class), e_2.a()));
    return builder.c();
  }

  // Joins the entries as "name/version", separated by single spaces.
  private static String d(Set<g_2> libraries) {
    StringBuilder builder = new StringBuilder();
    Iterator<g_2> iterator = libraries.iterator();
    while (iterator.hasNext()) {
      g_2 library = iterator.next();
      builder.append(library.b());
      builder.append('/');
      builder.append(library.c());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String a() {
    if (b.b().isEmpty()) {
      return a;
    }
    return a + " " + d(b.b());
  }
}
