/*
 * Schedule frequencies. Each SerializedName equals its constant's name, so Gson maps JSON strings
 * to constants one to one.
 */
package com.selnovo.tutan.model.rate;

import com.google.gson.annotations.SerializedName;

public enum Frequency {

  @SerializedName("DAILY")
  DAILY,

  @SerializedName("ONCETHREEAWEEK")
  ONCETHREEAWEEK,

  @SerializedName("WEEKLY")
  WEEKLY,
  @SerializedName("MONTHLY")
  MONTHLY,

  @SerializedName("YEARLY")
  YEARLY
}
