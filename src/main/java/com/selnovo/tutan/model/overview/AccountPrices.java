package com.selnovo.tutan.model.overview;

/**
 * Mutable pair of nullable prices, one for an SMS and one for a call, stored as Double.
 */
public class AccountPrices {

	private Double sms;

	private Double call;

	public Double getSms() {
		return sms;
	}

	public void setSms(Double sms) {
		this.sms = sms;
	}

	public Double getCall() {
		return call;
	}

	public void setCall(Double call) {
		this.call = call;
	}
}
