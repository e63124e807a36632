/*
 * Immutable activation request that can be built only through its two factory methods. immediate
 * targets an existing instance by id, sets renew to true and leaves the date empty.
 * afterCurrentEnd leaves the instance id null and renew false. It moves any start date to a whole
 * GMT midnight.
 */
package com.selnovo.tutan.model.product;

import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.Duration;

public class ProductActivateRequest {
  private final Long productInstanceId;
  private final String code;
  private final Long date;
  private final boolean renew;
  private final Integer repeat;
  private final Boolean ignoreCollisions;

  /**
   * The date, repeat and ignoreCollisions fields are all null for an immediate activation.
   */
  public static ProductActivateRequest immediate(String code, Long productInstanceId) {
    return new ProductActivateRequest(productInstanceId, code, null, true, null, null);
  }

  public static ProductActivateRequest afterCurrentEnd(String code, Long date, Integer repeat) {
    return afterCurrentEnd(code, date, repeat, null);
  }

  /**
   * date is epoch milliseconds; a null date skips the rounding and is passed on as null.
   */
  public static ProductActivateRequest afterCurrentEnd(String code, Long date, Integer repeat, Boolean ignoreCollisions) {
    if (date != null) {
      Calendar calendar = Calendar.getInstance();
      // The zone is forced to GMT so that the midnight check and the reset use GMT fields, not the
      // JVM's default zone.
      calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
      calendar.setTimeInMillis(date);

      // A time off midnight is moved to the next GMT midnight, e.g. day D 10:30 becomes day D+1
      // 00:00.
      if (calendar.get(Calendar.HOUR_OF_DAY) != 0 || calendar.get(Calendar.MINUTE) != 0
          || calendar.get(Calendar.SECOND) != 0 || calendar.get(Calendar.MILLISECOND) != 0) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // This adds exactly one standard day (86,400,000 ms) to the zeroed time. A date already at
        // exact GMT midnight skips this block and is kept as given.
        date = calendar.getTimeInMillis() + Duration.standardDays(1L).getMillis();
      }
    }

    return new ProductActivateRequest(null, code, date, false, repeat, ignoreCollisions);
  }

  private ProductActivateRequest(Long productInstanceId, String code, Long date, boolean renew, Integer repeat, Boolean ignoreCollisions) {
    this.productInstanceId = productInstanceId;
    this.code = code;
    this.date = date;
    this.renew = renew;
    this.repeat = repeat;
    this.ignoreCollisions = ignoreCollisions;
  }

  public Boolean getIgnoreCollisions() {
    return ignoreCollisions;
  }

  public Integer getRepeat() {
    return repeat;
  }

  public Long getProductInstanceId() {
    return productInstanceId;
  }

  public String getCode() {
    return code;
  }

  public Long getDate() {
    return date;
  }

  public boolean getRenew() {
    return renew;
  }
}
