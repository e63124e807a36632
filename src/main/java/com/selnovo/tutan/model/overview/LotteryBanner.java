/*
 * Mutable holder of a lottery banner's display data: text pieces, two counts, a prize with its
 * currency string, and a link. Each field has a plain getter and setter with no checks or derived
 * values.
 */
package com.selnovo.tutan.model.overview;

public class LotteryBanner {

	/**
	 * The day text and its prefix are stored apart; nothing here joins them, so whoever displays
	 * them must combine them.
	 */
	private String dayText;

	private String dayPrefixText;

	/**
	 * A primitive int, so an unset count reads as 0, unlike prize, which stays null when unset.
	 */
	private int couponsAmount;

	private String couponsAmountPrefix;

	/**
	 * A primitive int, so 0 here cannot be told apart from a value that was never set.
	 */
	private int daysRemaining;

	private String footerNormal;

	private String footerBold;

	/**
	 * A boxed Double, so callers must check for null before unboxing or formatting it.
	 */
	private Double prize;

	/**
	 * Kept as plain text, with no URL parsing or validation.
	 */
	private String url;

	private String header;

	/**
	 * Stored separately from the amount, so the amount carries no currency of its own.
	 */
	private String prizeCurrency;

	public void setCouponsAmount(int couponsAmount) {
		this.couponsAmount = couponsAmount;
	}

	public int getCouponsAmount() {
		return couponsAmount;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getPrizeCurrency() {
		return prizeCurrency;
	}

	public void setPrizeCurrency(String prizeCurrency) {
		this.prizeCurrency = prizeCurrency;
	}

	public String getDayPrefixText() {
		return dayPrefixText;
	}

	public void setDayPrefixText(String dayPrefixText) {
		this.dayPrefixText = dayPrefixText;
	}

	public String getDayText() {
		return dayText;
	}

	public void setDayText(String dayText) {
		this.dayText = dayText;
	}

	public String getCouponsAmountPrefix() {
		return couponsAmountPrefix;
	}

	public void setCouponsAmountPrefix(String couponsAmountPrefix) {
		this.couponsAmountPrefix = couponsAmountPrefix;
	}

	public int getDaysRemaining() {
		return daysRemaining;
	}

	public void setDaysRemaining(int daysRemaining) {
		this.daysRemaining = daysRemaining;
	}

	public String getFooterNormal() {
		return footerNormal;
	}

	public void setFooterNormal(String footerNormal) {
		this.footerNormal = footerNormal;
	}

	public String getFooterBold() {
		return footerBold;
	}

	public void setFooterBold(String footerBold) {
		this.footerBold = footerBold;
	}

	public Double getPrize() {
		return prize;
	}

	public void setPrize(Double prize) {
		this.prize = prize;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
