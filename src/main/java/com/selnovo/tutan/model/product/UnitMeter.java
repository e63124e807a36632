/*
 * Mutable bean describing usage of one meter type within a product bundle. It stores an initial, a
 * consumed and a remaining count plus a percentage. All numbers are boxed, so values never set
 * stay null. The class keeps no relation between the counts: remainsValue is not derived from
 * initialValue minus consumedValue, and percentValue is stored as given.
 */
package com.selnovo.tutan.model.product;

public class UnitMeter {

  /**
   * meterType is meant to hold one of these three constants, but setMeterType accepts any string
   * without checking.
   */
  public static final String METER_TYPE_DATA = "DATA";
  public static final String METER_TYPE_MINUTES = "MINUTES";
  public static final String METER_TYPE_SMS = "SMS";

  private String productCode;

  private String bundleId;

  private String meterType;

  /**
   * Boxed, so unboxing a never-set value into an int throws a NullPointerException.
   */
  private Integer initialValue;

  private Integer consumedValue;

  private Integer remainsValue;

  private Double percentValue;

  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public String getBundleId() {
    return bundleId;
  }

  public void setBundleId(String bundleId) {
    this.bundleId = bundleId;
  }

  public String getMeterType() {
    return meterType;
  }

  public void setMeterType(String meterType) {
    this.meterType = meterType;
  }

  public Integer getInitialValue() {
    return initialValue;
  }

  public void setInitialValue(Integer initialValue) {
    this.initialValue = initialValue;
  }

  public Integer getConsumedValue() {
    return consumedValue;
  }

  public void setConsumedValue(Integer consumedValue) {
    this.consumedValue = consumedValue;
  }

  public Integer getRemainsValue() {
    return remainsValue;
  }

  public void setRemainsValue(Integer remainsValue) {
    this.remainsValue = remainsValue;
  }

  public Double getPercentValue() {
    return percentValue;
  }

  public void setPercentValue(Double percentValue) {
    this.percentValue = percentValue;
  }
}
