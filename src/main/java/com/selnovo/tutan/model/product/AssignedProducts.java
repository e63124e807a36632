package com.selnovo.tutan.model.product;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * Trida, ktera zachytava odpoved serveru po zadosti o vyfiltrovani pritomnych produktu uzivatele.
 * Obsahuje jak aktivni produkty (Produkty, kterymi se platilo, aktivuji se, jsou opet k dispozici
 * atd..), tak i jiz prejate produkty.
 */
public class AssignedProducts {

  /**
   * Category codes as plain strings. Nothing in this class checks products against them.
   */
  public static final String CATEGORY_VOICE_SMS = "VOICE_SMS";
  public static final String CATEGORY_DATA = "DATA";
  public static final String CATEGORY_VOICE = "VOICE";
  public static final String CATEGORY_SMS = "SMS";

  /**
   * Every list is set at declaration. Getters hand out these same list objects, so a caller's
   * changes alter this instance.
   */
  private List<Product> voiceSms = Lists.newArrayList();

  private List<Product> data = Lists.newArrayList();

  private List<AvailableProduct> availableVoiceSms = Lists.newArrayList();

  private List<AvailableProduct> availableData = Lists.newArrayList();

  public List<Product> getVoiceSms() {
    return voiceSms;
  }

  public List<Product> getData() {
    return data;
  }

  public List<AvailableProduct> getAvailableVoiceSms() {
    return availableVoiceSms;
  }

  public List<AvailableProduct> getAvailableData() {
    return availableData;
  }
}
