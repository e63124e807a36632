/*
 * Read-only data of a product on the account, with three derived checks: whether the status is
 * pending, the validity start as a Joda DateTime, and whether a given action is allowed.
 */
package com.selnovo.tutan.model.product;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * A product assigned to the account, as the server lists it: its state, validity (epoch millis),
 * meters and the actions the app may offer on it.
 */
public class Product {

  /**
   * What the app may offer on a product: each one shows a button or a part of the panel.
   */
  public enum Action {
    ACTIVATE, DEACTIVATE, REFRESH, OTHER, METER, CALENDAR
  }

  public static final String STATUS_PENDING = "PENDING";

  private Long productInstanceId;

  private String code;

  private String name;

  private String description;

  private String category;

  private String status;

  private Long validFromDate;

  private Long validToDate;

  private boolean christmasCampaign;

  private List<UnitMeter> unitsMeters = new ArrayList<>();

  private List<Action> actions = new ArrayList<>();

  public Long getProductInstanceId() {
    return productInstanceId;
  }

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getCategory() {
    return category;
  }

  public boolean isStatusPending() {
    // Compares ignoring case, so "pending" and "Pending" both count. A null status is not pending,
    // since equalsIgnoreCase returns false for null.
    return STATUS_PENDING.equalsIgnoreCase(status);
  }

  public Long getValidFromDate() {
    return validFromDate;
  }

  public DateTime getValidFromJoda() {
    // A missing start date gives null instead of the current time. Joda's DateTime constructor
    // would produce the current time if handed a null object.
    return validFromDate == null ? null : new DateTime(validFromDate);
  }

  public Long getValidToDate() {
    return validToDate;
  }

  public boolean isChristmasCampaign() {
    return christmasCampaign;
  }

  public List<UnitMeter> getUnitsMeters() {
    return unitsMeters;
  }

  public boolean hasAction(Action action) {
    // A null action list means no action is allowed.
    return actions != null && actions.contains(action);
  }
}
