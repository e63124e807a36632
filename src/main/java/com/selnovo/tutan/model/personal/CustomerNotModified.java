/*
 * Unchecked exception type with message, cause and no-argument constructors; throwers need not
 * declare it.
 */
package com.selnovo.tutan.model.personal;

public class CustomerNotModified extends RuntimeException {
  public CustomerNotModified(String message) {
    super(message);
  }

  public CustomerNotModified(Throwable cause) {
    super(cause);
  }

  public CustomerNotModified() {
  }
}
