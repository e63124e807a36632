/*
 * Holds a bank account (prefix, number and bank code) and an optional limit, and carries them
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and CREATOR reads them back in that same order into a new instance.
 */
package com.selnovo.tutan.model.billing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Direct debit (collection payment) of invoices from a bank account, up to a limit.
 */
public class Collection implements Parcelable {

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            // Fields are read in exactly the order writeToParcel writes them. Changing one side
            // without the other shifts every later value into the wrong field.
            Collection collection = new Collection();
            collection.accountPrefix = in.readString();
            collection.accountNumber = in.readString();
            collection.bankCode = in.readString();
            // readValue returns whatever writeValue stored, so a null limit comes back as null
            // rather than 0.
            collection.limit = (Double) in.readValue(Double.class.getClassLoader());
            return collection;
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };

    private String accountPrefix;
    private String accountNumber;
    private String bankCode;
    private Double limit;

    public String getAccountPrefix() {
        return accountPrefix;
    }

    public void setAccountPrefix(String accountPrefix) {
        this.accountPrefix = accountPrefix;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public Double getLimit() {
        return limit;
    }

    public void setLimit(Double limit) {
        this.limit = limit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(accountPrefix);
        out.writeString(accountNumber);
        out.writeString(bankCode);
        // writeValue, unlike writeDouble, can also record a null limit.
        out.writeValue(limit);
    }
}
