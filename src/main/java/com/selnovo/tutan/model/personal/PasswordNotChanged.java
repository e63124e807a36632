/*
 * Unchecked exception type with message, cause and no-argument constructors, so methods need no
 * throws clause.
 */
package com.selnovo.tutan.model.personal;

public class PasswordNotChanged extends RuntimeException  {
    public PasswordNotChanged(String message) {
        super(message);
    }

    public PasswordNotChanged(Throwable cause) {
        super(cause);
    }

    public PasswordNotChanged() {
    }
}
