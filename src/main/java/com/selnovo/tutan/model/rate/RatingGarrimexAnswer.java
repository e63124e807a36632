/*
 * Read-only answer of two texts and a boxed rating value; with no setters or constructor, fields
 * stay null unless set reflectively.
 */
package com.selnovo.tutan.model.rate;

public class RatingGarrimexAnswer {

  private String ratingText;

  private Integer ratingValue;

  private String garrimexText;

  public String getRatingText() {
    return ratingText;
  }

  public Integer getRatingValue() {
    return ratingValue;
  }

  public String getGarrimexText() {
    return garrimexText;
  }

}
