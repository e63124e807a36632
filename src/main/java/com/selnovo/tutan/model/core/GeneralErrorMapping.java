/*
 * Holds error codes as string constants, so code can compare incoming codes against a named
 * constant instead of a literal. The class is final and has only static members. Every constant's
 * value equals its own name except the insufficient-credit one.
 */
package com.selnovo.tutan.model.core;

public final class GeneralErrorMapping {
	public static final String APP_VERSION_UNSUPPORTED = "APP_VERSION_UNSUPPORTED";

	public static final String BUSINESS_ERROR = "BUSINESS_ERROR";

	public static final String VOUCHER_USED = "VOUCHER_USED";

	/**
	 * The value puts CREDIT before INSUFFICIENT, unlike the constant name, so matching must use
	 * the value, not the name.
	 */
	public static final String PRODUCT_ACTIVATE_INSUFFICIENT_CREDIT = "PRODUCT_ACTIVATE_CREDIT_INSUFFICIENT";

	public static final String UPDATE_CUSTOMER_FIRST_NAME_EMPTY = "UPDATE_CUSTOMER_FIRST_NAME_EMPTY";

	public static final String UPDATE_CUSTOMER_LAST_NAME_EMPTY = "UPDATE_CUSTOMER_LAST_NAME_EMPTY";

	public static final String UPDATE_CUSTOMER_ADDRESS_EMPTY = "UPDATE_CUSTOMER_ADDRESS_EMPTY";

	public static final String UPDATE_CUSTOMER_FIRST_NAME_CHECK_FAILED = "UPDATE_CUSTOMER_FIRST_NAME_CHECK_FAILED";

	public static final String UPDATE_CUSTOMER_LAST_NAME_CHECK_FAILED = "UPDATE_CUSTOMER_LAST_NAME_CHECK_FAILED";

	public static final String UPDATE_CUSTOMER_ADDRESS_CHECK_FAILED = "UPDATE_CUSTOMER_ADDRESS_CHECK_FAILED";

	/**
	 * UPDATE_CUSTOMER_ADDRESS_EMPTY and UPDATE_CUSTOMER_ADDRESS_CHECK_FAILED both start with this
	 * prefix.
	 */
	public static final String UPDATE_CUSTOMER_ADDRESS_PREFIX = "UPDATE_CUSTOMER_ADDRESS_";

	public static final String UPDATE_CUSTOMER_BILLING_ADDRESS_CHECK_FAILED = "UPDATE_CUSTOMER_BILLING_ADDRESS_CHECK_FAILED";

	/**
	 * Billing codes do not start with the plain address prefix, because BILLING_ comes in between.
	 */
	public static final String UPDATE_CUSTOMER_BILLING_ADDRESS_PREFIX = "UPDATE_CUSTOMER_BILLING_ADDRESS_";

}
