/*
 * Holds a credit snapshot that Gson fills from the JSON keys named in the annotations: current
 * balance, initial and bonus credit, and an expiry date. Each field is set once by the constructor
 * and is only read back through getters.
 */
package cz.garrimex.sazkamobil.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;

public class CreditBalance {
  @SerializedName("actualBalance") private final BigDecimal actualBalance;
  @SerializedName("initialCreditBalance") private final BigDecimal initialCreditBalance;
  @SerializedName("bonusCreditBalance") private final BigDecimal bonusCreditBalance;
  @SerializedName("creditExpiry") private final Date creditExpiry;
  
  /**
   * No value is checked, so any of them may be null; CreditBalanceError relies on this by passing
   * null for all four.
   */
  public CreditBalance(final BigDecimal actualBalance, final BigDecimal initialCreditBalance,
      BigDecimal bonusCreditBalance, Date creditExpiry) {
    this.actualBalance = actualBalance;
    this.initialCreditBalance = initialCreditBalance;
    this.bonusCreditBalance = bonusCreditBalance;
    this.creditExpiry = creditExpiry;
    
  }
  
  public final BigDecimal getActualBalance() {
    return actualBalance;
  }
  
  public final BigDecimal getBonusCreditBalance() {
    return bonusCreditBalance;
  }
  
  public final Date getCreditExpiry() {
    return creditExpiry;
  }
  
  public final BigDecimal getInitialCreditBalance() {
    return initialCreditBalance;
  }
}
