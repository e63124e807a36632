/*
 * Holds one snapshot of account values (subscription kind, credit, validity and refresh dates, and
 * total and remaining amounts for data, SMS and voice) and renders parts of it as display text.
 * Each of the three usage formatters prints one remaining amount with a unit and returns "" when
 * that amount is null. formatUsageSummary joins their non-empty results. Only subscriptionType
 * must be non-null. equals and hashCode cover all ten fields in declaration order.
 */
package cz.garrimex.sazkamobil.widget2;

import android.text.TextUtils;

import cz.garrimex.sazkamobil.model.SubscriptionType;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public final class WidgetData {
  private final SubscriptionType subscriptionType;
  private final BigDecimal credit;
  private final Date validityDate;
  private final Date refreshDateTime;
  /**
   * The formatters here read only the current amounts and the credit; the totals are stored and
   * exposed only through getters.
   */
  private final Integer dataTotal;
  private final Integer dataActual;
  private final Integer smsTotal;
  private final Integer smsActual;
  private final Integer voiceTotal;
  private final Integer voiceActual;

  public WidgetData(SubscriptionType subscriptionType, BigDecimal credit, Date validityDate,
      Date refreshDateTime, Integer dataTotal, Integer dataActual, Integer smsTotal,
      Integer smsActual, Integer voiceTotal, Integer voiceActual) {
    Intrinsics.checkNotNullParameter(subscriptionType, "subscriptionType");
    this.subscriptionType = subscriptionType;
    this.credit = credit;
    this.validityDate = validityDate;
    this.refreshDateTime = refreshDateTime;
    this.dataTotal = dataTotal;
    this.dataActual = dataActual;
    this.smsTotal = smsTotal;
    this.smsActual = smsActual;
    this.voiceTotal = voiceTotal;
    this.voiceActual = voiceActual;
  }

  public final Integer getDataActual() {
    return this.dataActual;
  }

  public final String formatDataUsage() {
    String formatted;
    Object value = this.dataActual;
    if(value != null) {
      // A non-breaking space keeps the number and unit on one line; e.g. 1500 gives "1500 MB", and
      // null falls through to "".
      formatted = value + "\u00A0MB";
      if (formatted != null) {
        return formatted;
      }
    }

    formatted = "";
    return formatted;
  }

  public final Integer getDataTotal() {
    return this.dataTotal;
  }

  /**
   * Rounds the credit to a whole number and formats it under the Czech locale; a null credit
   * prints as "0".
   */
  public final String formatCreditAmount() {
    Locale locale = new Locale("cs");
    Object[] args = new Object[1];
    BigDecimal credit = this.credit;
    float amount;
    if(credit != null) {
      amount = credit.floatValue();
    } else {
      amount = 0.0F;
    }

    // roundToInt rounds halves toward positive infinity: 149.5 gives 150 and 12.4 gives 12.
    args[0] = Integer.valueOf(MathKt.roundToInt(amount));
    // %d has no grouping flag, so 15000 prints as "15000" without separators.
    String formatted = String.format(locale, "%d", Arrays.copyOf(args, 1));
    Intrinsics.checkNotNullExpressionValue(formatted, "format(locale, format, *args)");
    return formatted;
  }

  /** Joins the non-empty voice, SMS and data texts with " | ". */
  public final String formatUsageSummary() {
    // The order is fixed as voice, SMS, data; e.g. voice 30, SMS null and data 1500 give "30 min |
    // 1500 MB".
    String[] parts = new String[] {this.formatVoiceUsage(), this.formatSmsUsage(), this.formatDataUsage()};
    Collection nonEmptyParts = new ArrayList();
    byte index = 0;

    while(index < 3) {
      String part = parts[index];
      ++index;
      // Missing amounts come back as "", which isEmpty rejects, so they leave no empty slot or
      // extra separator.
      if(!TextUtils.isEmpty(part)) {
        nonEmptyParts.add(part);
      }
    }

    // A limit of -1 means no truncation, so the "..." marker never appears; with no parts the
    // result is "".
    return CollectionsKt.joinToString(nonEmptyParts, " | ", "", "", -1, "...", null);
  }

  /**
   * subscriptionType is compared by identity, which is enough for enum constants. The other nine
   * fields use null-tolerant equality, and BigDecimal equality includes scale, so credits of 10
   * and 10.00 make two snapshots unequal.
   */
  @Override
  public boolean equals(Object other) {
    if(this == other) {
      return true;
    } else if(!(other instanceof WidgetData)) {
      return false;
    } else {
      WidgetData data = (WidgetData)other;
      if(this.subscriptionType != data.subscriptionType) {
        return false;
      } else if(!Intrinsics.areEqual(this.credit, data.credit)) {
        return false;
      } else if(!Intrinsics.areEqual(this.validityDate, data.validityDate)) {
        return false;
      } else if(!Intrinsics.areEqual(this.refreshDateTime, data.refreshDateTime)) {
        return false;
      } else if(!Intrinsics.areEqual(this.dataTotal, data.dataTotal)) {
        return false;
      } else if(!Intrinsics.areEqual(this.dataActual, data.dataActual)) {
        return false;
      } else if(!Intrinsics.areEqual(this.smsTotal, data.smsTotal)) {
        return false;
      } else if(!Intrinsics.areEqual(this.smsActual, data.smsActual)) {
        return false;
      } else if(!Intrinsics.areEqual(this.voiceTotal, data.voiceTotal)) {
        return false;
      } else if(!Intrinsics.areEqual(this.voiceActual, data.voiceActual)) {
        return false;
      } else {
        return true;
      }
    }
  }

  public final Integer getSmsActual() {
    return this.smsActual;
  }

  /**
   * Follows the same pattern as the data formatter; e.g. 45 gives "45 SMS".
   */
  public final String formatSmsUsage() {
    String formatted;
    Object value = this.smsActual;
    if(value != null) {
      formatted = value + "\u00A0SMS";
      if (formatted != null) {
        return formatted;
      }
    }

    formatted = "";
    return formatted;
  }

  public final Integer getSmsTotal() {
    return this.smsTotal;
  }

  /**
   * Folds the field hashes in declaration order as result*31 + hash, using 0 for null, which keeps
   * it consistent with equals. The variables hash and fieldHash are reused as scratch slots. For
   * example, if every field except subscriptionType is null, the result is that field's hash h
   * times 31^9.
   */
  @Override
  public int hashCode() {
    int lastHash = 0;
    int hash = this.subscriptionType.hashCode();
    Object field = this.credit;
    int fieldHash = 0;
    int result;
    if(field != null) {
      result = field.hashCode();
    } else {
      result = 0;
    }

    field = this.validityDate;
    if(field != null) {
      fieldHash = field.hashCode();
    }

    result = ((hash * 31 + result) * 31 + fieldHash) * 31;
    field = this.refreshDateTime;
    if(field != null) {
      hash = field.hashCode();
    } else {
      hash = 0;
    }

    fieldHash = hash;
    result = (result + fieldHash) * 31;
    field = this.dataTotal;
    if(field != null) {
      hash = field.hashCode();
    } else {
      hash = 0;
    }

    result = (result + hash) * 31;
    field = this.dataActual;
    if(field != null) {
      hash = field.hashCode();
    } else {
      hash = 0;
    }

    result = (result + hash) * 31;
    field = this.smsTotal;
    if(field != null) {
      hash = field.hashCode();
    } else {
      hash = 0;
    }

    result = (result + hash) * 31;
    field = this.smsActual;
    if(field != null) {
      hash = field.hashCode();
    } else {
      hash = 0;
    }

    result = (result + hash) * 31;
    field = this.voiceTotal;
    if(field != null) {
      hash = field.hashCode();
    } else {
      hash = 0;
    }

    field = this.voiceActual;
    if(field != null) {
      lastHash = field.hashCode();
    }

    // voiceTotal's hash is added here and voiceActual's hash comes last, with no multiply after
    // it.
    return (result + hash) * 31 + lastHash;
  }

  public final SubscriptionType getSubscriptionType() {
    return this.subscriptionType;
  }

  public final Integer getVoiceActual() {
    return this.voiceActual;
  }

  public final String formatVoiceUsage() {
    String formatted;
    Object value = this.voiceActual;
    if(value != null) {
      // For example, 120 gives "120 min", and a null voiceActual yields "".
      formatted = value + "\u00A0min";
      if (formatted != null) {
        return formatted;
      }
    }

    formatted = "";
    return formatted;
  }

  public final Integer getVoiceTotal() {
    return this.voiceTotal;
  }

  @Override
  public String toString() {
    return "WidgetData(subscriptionType=" + this.subscriptionType + ", credit=" + this.credit
        + ", validityDate=" + this.validityDate + ", refreshDateTime=" + this.refreshDateTime
        + ", dataTotal=" + this.dataTotal + ", dataActual=" + this.dataActual + ", smsTotal="
        + this.smsTotal + ", smsActual=" + this.smsActual + ", voiceTotal=" + this.voiceTotal
        + ", voiceActual=" + this.voiceActual + ")";
  }
}
