/*
 * Represents a spending balance that failed to load: both inherited values are null and the
 * non-null cause is kept.
 */
package cz.garrimex.sazkamobil.model;

import kotlin.jvm.internal.Intrinsics;

public final class SpendingError extends SpendingBalance {
  private final Throwable throwable;

  public SpendingError(Throwable throwable) {
    super(null, null);
    Intrinsics.checkNotNullParameter(throwable, "throwable");
    this.throwable = throwable;
  }

  public final Throwable getThrowable() {
    return this.throwable;
  }
}
