/*
 * Immutable pair of instance id and code. The factory of() copies both values from a Product, and
 * it throws a NullPointerException when product is null.
 */
package com.selnovo.tutan.model.product;

public class ProductDeactivateRequest {
  private final Long productInstanceId;
  private final String code;

  public static ProductDeactivateRequest of(Product product) {
    return new ProductDeactivateRequest(
        product.getProductInstanceId(),
        product.getCode()
    );
  }

  private ProductDeactivateRequest(Long productInstanceId, String code) {
    this.productInstanceId = productInstanceId;
    this.code = code;
  }

  public Long getProductInstanceId() {
    return productInstanceId;
  }

  public String getCode() {
    return code;
  }
}
