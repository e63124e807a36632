/*
 * A bank code entry with Guava helpers to order entries, keep the visible ones and find one by
 * code. No constructor or setter in the class assigns the fields.
 */
package com.selnovo.tutan.model.billing;

import com.google.common.base.Function;
import com.google.common.base.Predicate;

public class BankCode {

    public static final Function<BankCode, Integer> TO_ORDER = new Function<BankCode, Integer>() {
        @Override
        public Integer apply(BankCode bankCode) {
            // A null bank code or an unset order both yield null, so any ordering built on this
            // must handle null keys.
            if (bankCode == null) {
                return null;
            } else {
                return bankCode.order;
            }
        }
    };

    public static final Predicate<BankCode> IS_VISIBLE = new Predicate<BankCode>() {
        @Override
        public boolean apply(BankCode bankCode) {
            // A null visible flag counts as hidden.
            return bankCode != null && bankCode.visible == Boolean.TRUE;
        }
    };

    private String code;

    private String name;

    private Integer order;

    private Boolean visible;

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Returns the display name, which may be null.
        return name;
    }

    public static Predicate<BankCode> withCode(final String code) {
        return new Predicate<BankCode>() {
            @Override
            public boolean apply(BankCode bankCode) {
                // A null search code matches nothing.
                return bankCode != null && code != null && code.equals(bankCode.code);
            }
        };
    }
}
