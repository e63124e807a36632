/*
 * Holds the current spending amount and a billing period date, as deserialized by Gson under the
 * annotated keys. Both are set once, are not checked for null, and are only read through getters.
 */
package cz.garrimex.sazkamobil.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;

public class SpendingBalance {
  @SerializedName("actualSpendingBalance") private final BigDecimal actualSpendingBalance;
  @SerializedName("billingPeriod") private final Date billingPeriod;

  public SpendingBalance(BigDecimal actualSpendingBalance, Date billingPeriod) {
    this.actualSpendingBalance = actualSpendingBalance;
    this.billingPeriod = billingPeriod;
  }

  public final BigDecimal getActualSpendingBalance() {
    return this.actualSpendingBalance;
  }

  public final Date getBillingPeriod() {
    return this.billingPeriod;
  }
}
