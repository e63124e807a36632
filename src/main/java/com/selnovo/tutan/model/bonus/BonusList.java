/*
 * Groups the message and two lists that a bonus screen reads; it has only getters.
 */
package com.selnovo.tutan.model.bonus;

import com.selnovo.tutan.model.product.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * The bonus screen's data: a header message, the bonuses to choose from and the products a voucher
 * code may activate.
 */
public class BonusList {

    private String message;

    /**
     * Both lists start empty, so a new instance returns empty lists rather than null.
     */
    private List<Bonus> bonuses = new ArrayList<>();

    private List<Product> voucherRewards = new ArrayList<>();

    public String getMessage() {
        return message;
    }

    public List<Bonus> getBonuses() {
        return bonuses;
    }

    public List<Product> getVoucherRewards() {
        return voucherRewards;
    }
}
