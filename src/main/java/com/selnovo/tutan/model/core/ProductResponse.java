/*
 * Extends the general response with a list of colliding products that starts empty and mutable.
 */
package com.selnovo.tutan.model.core;

import com.selnovo.tutan.model.product.Product;
import com.google.common.collect.Lists;

import java.util.List;

public class ProductResponse extends GeneralResponse {

	/**
	 * The getter returns this same list object, not a copy.
	 */
	private List<Product> collisions = Lists.newArrayList();

	public List<Product> getCollisions() {
		return collisions;
	}
}
