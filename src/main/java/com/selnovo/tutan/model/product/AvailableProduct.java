/*
 * A purchasable product with code, name, description, price and the actions offered, passed
 * between screens as a Parcelable. writeToParcel and CREATOR must handle the fields in the same
 * order; price and the action list travel as Java-serialized objects.
 */
package com.selnovo.tutan.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A product the account may buy, with its price; parcelable so the catalog can be handed to
 * ProductListActivity.
 */
public class AvailableProduct implements Parcelable {

  private String code;

  private String name;

  private String description;

  private BigDecimal price;

  private List<Product.Action> actions = new ArrayList<>();

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public BigDecimal getPrice() {
    return price;
  }

  public boolean hasAction(Product.Action action) {
    // False both when the list is null and when the action is absent from it.
    return actions != null && actions.contains(action);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(code);
    dest.writeString(name);
    dest.writeString(description);
    dest.writeSerializable(price);
    // Copied into an ArrayList because writeSerializable takes a Serializable and the List
    // interface is not one; the enum values serialize by name.
    dest.writeSerializable(new ArrayList<>(actions));
  }

  public static final Creator<AvailableProduct> CREATOR = new Creator<AvailableProduct>() {
    @Override
    @SuppressWarnings("unchecked")
    public AvailableProduct createFromParcel(Parcel source) {
      AvailableProduct product = new AvailableProduct();
      product.code = source.readString();
      product.name = source.readString();
      product.description = source.readString();
      product.price = (BigDecimal) source.readSerializable();
      // The unchecked cast holds because writeToParcel always writes an ArrayList of
      // Product.Action.
      product.actions = (List<Product.Action>) source.readSerializable();
      return product;
    }

    @Override
    public AvailableProduct[] newArray(int size) {
      return new AvailableProduct[size];
    }
  };
}
