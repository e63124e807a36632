/*
 * Holds the bank codes found under the JSON key "objects". The list starts empty.
 */
package com.selnovo.tutan.model.billing;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of BankCode entities.
 *
 */
public class BankCodeList {

    @SerializedName(value = "objects")
    private List<BankCode> list = Lists.newArrayList();

    public List<BankCode> getList() {
        return list;
    }
}
