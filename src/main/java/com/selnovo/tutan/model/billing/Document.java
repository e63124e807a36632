/*
 * Pairs a document number with a type code. The from method copies both from an Invoice, so its
 * argument must be non-null.
 */
package com.selnovo.tutan.model.billing;

public class Document {
    private final String documentNumber;

    public static Document from(Invoice invoice) {
        return new Document(invoice.getDocumentNumber(), invoice.getTypeCode());
    }

    public Document(String documentNumber, String typeCode) {
        this.documentNumber = documentNumber;
        this.typeCode = typeCode;
    }

    /**
     * Still final and assigned in the constructor, although declared after it.
     */
    private final String typeCode;

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getTypeCode() {
        return typeCode;
    }
}
