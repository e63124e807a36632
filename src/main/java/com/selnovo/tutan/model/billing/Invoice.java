/*
 * An invoice record with dates, naming fields and amounts, plus Guava functions that map an
 * invoice to its issue date, due date or document number for use with Guava collection and
 * ordering helpers.
 */
package com.selnovo.tutan.model.billing;

import com.google.common.base.Function;

import org.joda.time.DateTime;

/**
 * Invoice entity.
 */
public class Invoice {

    /**
     * Maps a null invoice to null instead of throwing; the two functions below do the same.
     */
    public static final Function<Invoice, DateTime> TO_ISSUE_DATE = new Function<Invoice, DateTime>() {
        @Override
        public DateTime apply(Invoice invoice) {
            if (invoice == null) {
                return null;
            } else {
                return invoice.getIssueDate();
            }
        }
    };

    public static final Function<Invoice, DateTime> TO_DUE_DATE = new Function<Invoice, DateTime>() {
        @Override
        public DateTime apply(Invoice invoice) {
            if (invoice == null) {
                return null;
            } else {
                return invoice.getDueDate();
            }
        }
    };

    public static final Function<Invoice, String> TO_DOCUMENT_NUMBER = new Function<Invoice, String>() {
        @Override
        public String apply(Invoice invoice) {
            if (invoice == null) {
                return null;
            } else {
                return invoice.getDocumentNumber();
            }
        }
    };

    private DateTime issueDate;

    private DateTime dueDate;

    /**
     * A third date, kept apart from the issue and due dates.
     */
    private DateTime date;

    private String typeCode;

    private String typeName;

    private String statusName;

    private String documentNumber;

    /**
     * Amounts are primitive doubles, so unset values read as 0.0.
     */
    private double totalAmount;

    private double unpaidAmount;

    public DateTime getIssueDate() {
        return issueDate;
    }

    public DateTime getDueDate() {
        return dueDate;
    }

    public DateTime getDate() {
        return date;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getUnpaidAmount() {
        return unpaidAmount;
    }

    /**
     * Derived, not stored: a total of 120.5 with 20.5 unpaid gives 100.0. An invoice with no
     * amounts set gives 0.0.
     */
    public double getPaidAmount() {
        return totalAmount - unpaidAmount;
    }
}
