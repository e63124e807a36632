/*
 * Read-only view of a subscription whose fields are never set through its own API, because it has
 * no setters or constructor arguments. Getters turn nullable wrapper fields into plain booleans,
 * and null reads as false.
 */
package com.selnovo.tutan.model.login;

import com.selnovo.tutan.model.personal.Consent;

public class Subscription {

	private String cardNumber;

	private SubscriptionType subscriptionType;

	private String widgetToken;

	private Boolean temporaryPasswordSetUpFlag;

	private boolean voucherReward;

	private String creditTransferMinAmount;

	private String creditTransferMaxAmount;

	private Integer birthdayBonus;

	private Consent profillingConsent;

	public String getCardNumber() {
		return cardNumber;
	}

	/**
	 * Checks only the type and both transfer limits; the card number, token and other fields may
	 * still be null.
	 */
	public boolean isValid() {
		return subscriptionType != null && creditTransferMaxAmount != null && creditTransferMinAmount != null;
	}

	public SubscriptionType getType() {
		return subscriptionType;
	}

	public String getWidgetToken() {
		return widgetToken;
	}

	public boolean isVoucherReward() {
		return voucherReward;
	}

	public String getCreditTransferMin() {
		return creditTransferMinAmount;
	}

	public String getCreditTransferMax() {
		return creditTransferMaxAmount;
	}

	/**
	 * A missing consent object reads as false instead of being dereferenced.
	 */
	public boolean getProfillingConsent() {
		return profillingConsent != null && profillingConsent.getValue();
	}

	/**
	 * The null check runs first, so the Boolean is never unboxed while null.
	 */
	public boolean isTemporaryPassword() {
		return temporaryPasswordSetUpFlag != null && temporaryPasswordSetUpFlag;
	}
}
