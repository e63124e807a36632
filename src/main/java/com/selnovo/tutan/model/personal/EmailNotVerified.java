/*
 * Unchecked exception type offering message, cause and no-argument constructors.
 */
package com.selnovo.tutan.model.personal;

public class EmailNotVerified extends RuntimeException {
  public EmailNotVerified(String message) {
    super(message);
  }

  public EmailNotVerified(Throwable cause) {
    super(cause);
  }

  public EmailNotVerified() {
  }
}
