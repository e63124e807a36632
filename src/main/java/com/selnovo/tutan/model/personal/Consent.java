/*
 * Wraps one yes-or-no consent answer; the boxed factory treats a null input as false.
 */
package com.selnovo.tutan.model.personal;

public class Consent {

  boolean value;

  private Consent(boolean value) {
    this.value = value;
  }

  public boolean getValue() {
    return value;
  }

  public static Consent create(boolean value) {
    return new Consent(value);
  }

  public static Consent create(Boolean value) {
    return new Consent(value != null && value);
  }
}
