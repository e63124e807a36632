package com.selnovo.tutan.model.rate;

import com.google.gson.annotations.SerializedName;

/**
 * Each constant's serialized text equals its name. Keep them in step when adding or renaming a
 * value.
 */
public enum Frequency {

  @SerializedName(a = "DAILY")
  DAILY,

  @SerializedName(a = "ONCETHREEAWEEK")
  ONCETHREEAWEEK,

  @SerializedName(a = "WEEKLY")
  WEEKLY,
  @SerializedName(a = "MONTHLY")
  MONTHLY,

  @SerializedName(a = "YEARLY")
  YEARLY
}
