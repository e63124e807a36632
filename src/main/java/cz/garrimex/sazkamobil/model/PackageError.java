/*
 * Represents package usage that failed to load: both counts are null, the empty type string parses
 * to UNKNOWN, and the non-null cause is kept.
 */
package cz.garrimex.sazkamobil.model;

import kotlin.jvm.internal.Intrinsics;

public final class PackageError extends PackageUsage {

   private final Throwable throwable;

   public PackageError(Throwable throwable) {
      super(null, null, "");
      Intrinsics.checkNotNullParameter(throwable, "throwable");
      this.throwable = throwable;
   }

   public final Throwable getThrowable() {
      return this.throwable;
   }
}
