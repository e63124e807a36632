/*
 * Holds the parts of an account balance, each with its own amount, and checks which parts are
 * present. The has methods treat a null amount and a zero amount the same, as absent, and
 * hasAllCreditBalances combines three of them. Expiries come in two forms: DateTime for initial
 * and bonus credit, and Long for the plain and extra balances.
 */
package com.selnovo.tutan.model.overview;

import java.math.BigDecimal;

import org.joda.time.DateTime;

public class AccountBalance {

    private DateTime initialCreditExpire;

    private BigDecimal bonusCreditBalance;

    /**
     * hasStandardBalance reads this field, not the separate Double balance field.
     */
    private BigDecimal newBalance;

    private DateTime bonusCreditExpire;

    /**
     * A Double, unlike the BigDecimal amounts, and no has method looks at it.
     */
    private Double balance;

    private Long expire;

    private BigDecimal extraBalance;

    private Long extraBalanceExpire;

    private BigDecimal initialCreditBalance;

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Long getExpire() {
        return expire;
    }

    public void setExpire(Long expire) {
        this.expire = expire;
    }

    public BigDecimal getNewBalance() {
        return newBalance;
    }

    public void setNewBalance(BigDecimal newBalance) {
        this.newBalance = newBalance;
    }

    public BigDecimal getExtraBalance() {
        return extraBalance;
    }

    public void setExtraBalance(BigDecimal extraBalance) {
        this.extraBalance = extraBalance;
    }

    public Long getExtraBalanceExpire() {
        return extraBalanceExpire;
    }

    public void setExtraBalanceExpire(Long extraBalanceExpire) {
        this.extraBalanceExpire = extraBalanceExpire;
    }

    public BigDecimal getInitialCreditBalance() {
        return initialCreditBalance;
    }

    public void setInitialCreditBalance(BigDecimal initialCreditBalance) {
        this.initialCreditBalance = initialCreditBalance;
    }

    public DateTime getInitialCreditExpire() {
        return initialCreditExpire;
    }

    public void setInitialCreditExpire(DateTime initialCreditExpire) {
        this.initialCreditExpire = initialCreditExpire;
    }

    public BigDecimal getBonusCreditBalance() {
        return bonusCreditBalance;
    }

    public void setBonusCreditBalance(BigDecimal bonusCreditBalance) {
        this.bonusCreditBalance = bonusCreditBalance;
    }

    public DateTime getBonusCreditExpire() {
        return bonusCreditExpire;
    }

    public void setBonusCreditExpire(DateTime bonusCreditExpire) {
        this.bonusCreditExpire = bonusCreditExpire;
    }

    public boolean hasStandardBalance() {
        // compareTo is used rather than equals because BigDecimal.equals also compares scale. 0.00
        // equals ZERO by compareTo but not by equals, so with equals 0.00 would count as a
        // balance. Negative amounts count as present.
        return newBalance != null && newBalance.compareTo(BigDecimal.ZERO) != 0;
    }

    public boolean hasInitialBalance() {
        return initialCreditBalance != null && initialCreditBalance.compareTo(BigDecimal.ZERO) != 0;
    }

    public boolean hasBonusBalance() {
        return bonusCreditBalance != null && bonusCreditBalance.compareTo(BigDecimal.ZERO) != 0;
    }

    public boolean hasExtraBalance() {
        // Extra balance has its own check but is left out of hasAllCreditBalances.
        return extraBalance != null && extraBalance.compareTo(BigDecimal.ZERO) != 0;
    }

    /**
     * Example: new 5, initial 2, bonus 1, extra 0 gives true; the same with bonus 0 gives false.
     */
    public boolean hasAllCreditBalances() {
        return hasStandardBalance() && hasInitialBalance() && hasBonusBalance();
    }
}
