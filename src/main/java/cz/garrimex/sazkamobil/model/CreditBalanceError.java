/*
 * Stands in for a credit balance that could not be obtained: all four inherited values are null
 * and the non-null cause is kept.
 */
package cz.garrimex.sazkamobil.model;

import kotlin.jvm.internal.Intrinsics;

public final class CreditBalanceError extends CreditBalance {
  private final Throwable throwable;

  public CreditBalanceError(Throwable throwable) {
    super(null, null, null, null);
    Intrinsics.checkNotNullParameter(throwable, "throwable");
    this.throwable = throwable;
  }

  public final Throwable getThrowable() {
    return this.throwable;
  }
}
