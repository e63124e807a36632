/*
 * Holds one package's remaining and initial amounts as read by Gson. The type is kept as its raw
 * string and is parsed into a PackageType on each getPackageType call.
 */
package cz.garrimex.sazkamobil.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public class PackageUsage {
  @SerializedName("actualValueLeft") private final Integer actualValueLeft;
  @SerializedName("initValue") private final Integer initValue;
  @SerializedName("packageType") private final String packageType;

  public PackageUsage(Integer actualValueLeft, Integer initValue, String packageType) {
    // Only the type string must be non-null; both counts may be null, which is what PackageError
    // passes.
    Intrinsics.checkNotNullParameter(packageType, "packageType");
    this.actualValueLeft = actualValueLeft;
    this.initValue = initValue;
    this.packageType = packageType;
  }

  public final Integer getActualValueLeft() {
    return this.actualValueLeft;
  }

  public final Integer getInitValue() {
    return this.initValue;
  }

  public final PackageType getPackageType() {
    return PackageType.Companion.parse(this.packageType);
  }
}
