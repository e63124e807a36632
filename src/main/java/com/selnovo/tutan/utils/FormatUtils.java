/*
 * Formats numbers, money amounts and timestamps for display. Depending on the method, it uses
 * fixed patterns with the US locale, the Czech locale or the device default. The BigDecimal
 * helpers share isWholeNumber to decide between keeping a value as it is and cutting it to two
 * decimals.
 */
package com.selnovo.tutan.utils;

import android.content.Context;

import cz.garrimex.sazkamobil.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FormatUtils {
  public static final Locale czechLocale = new Locale("cs");
  /**
   * The separator comes from the default locale, so the same value prints as 12.34 or 12,34
   * depending on the device.
   */
  public static final DecimalFormat decimalFormat = new DecimalFormat("0.00");
  public static final DateTimeFormatter dateTimeFormatter =
      DateTimeFormat.forPattern("dd.MM.yyyy HH:mm:ss");
  private static final DateTimeFormatter minuteFormatter = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm");
  private static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd.MM.yyyy");

  public static String formatTimestampMinusSeconds(Long timestamp, int secondsToRemove) {
    DateTime dateTime = new DateTime(timestamp);
    // Seconds are subtracted first and then dropped by the pattern: 10:02:30 minus 90 s gives
    // 10:01:00, printed with minutes only.
    return minuteFormatter.print(dateTime.minusSeconds(secondsToRemove));
  }

  public static String formatDate(DateTime date) {
    return dateFormatter.print(date);
  }

  public static String formatIntegerNumber(double number) {
    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
    // With no fraction digits the default half-even rounding applies, so 2.5 gives "2" and 3.5
    // gives "4"; grouping off keeps 12345 without separators.
    numberFormat.setMaximumFractionDigits(0);
    numberFormat.setGroupingUsed(false);
    return numberFormat.format(number);
  }

  public static String formatTwoDecimals(double number) {
    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
    numberFormat.setMinimumFractionDigits(2);
    numberFormat.setMaximumFractionDigits(2);
    numberFormat.setGroupingUsed(false);
    return numberFormat.format(number);
  }

  public static String formatPriceWithUnit(Double price, Context context) {
    // The Czech locale gives a decimal comma, so 12.5 becomes "12,50" followed by the unit text.
    return String.format(czechLocale, "%.2f " + context.getString(R.string.unit), price);
  }

  public static String formatPriceWithUnit(BigDecimal price, Context context) {
    return String.format(czechLocale, "%.2f " + context.getString(R.string.unit), price);
  }

  public static boolean isWholeNumber(BigDecimal number) {
    // Zero is accepted first, so 0.00 counts as whole. Otherwise 500 or 5E+2 pass on scale, 5.00
    // strips to 5 and passes, and 5.10 strips to 5.1 and fails.
    return number.signum() == 0 || number.scale() <= 0 || number.stripTrailingZeros().scale() <= 0;
  }

  public static String spaceOutCharacters(String string) {
    // \B matches only between two word characters, so "1234" becomes "1 2 3 4" and "12-34" becomes
    // "1 2-3 4".
    return string.replaceAll("\\B", " ");
  }

  public static BigDecimal roundToTwoDecimals(BigDecimal number) {
    return roundToScale(number, 2);
  }

  public static BigDecimal roundToScale(BigDecimal number, int newScale) {
    // RoundingMode.DOWN cuts toward zero: 7.129 gives 7.12 and -7.129 gives -7.12, while a whole
    // value such as 7.00 becomes 7.
    return isWholeNumber(number) ?
        new BigDecimal(number.intValue()) :
        number.setScale(newScale, RoundingMode.DOWN);
  }

  public static String formatAmountWithUnit(BigDecimal number, Context context) {
    // Whole values print unchanged through BigDecimal.toString; others are cut to two decimals, so
    // 12.345 gives "12.34" plus the unit.
    return (isWholeNumber(number) ? number : number.setScale(2, RoundingMode.DOWN)) + " " + context.getString(R.string.unit);
  }

  public static String formatMbps(BigDecimal numberMbps) {
    // The non-breaking space keeps the number and its unit on one line when text wraps.
    return formatDecimal(numberMbps) + "\u00A0Mb/s";
  }

  public static String formatDecimal(BigDecimal number) {
    return decimalFormat.format(number);
  }

  public static String formatNow() {
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    // Calendar months count from zero, hence the +1. Day and month stay unpadded while hour and
    // minute are padded, as in "09:07".
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    return day + "." + month + "." + year + " " + String.format("%02d:%02d", hour, minute);
  }
}
