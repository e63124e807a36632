/*
 * Read-only aggregate of postpaid figures and a lottery banner. It has no setters or constructor
 * arguments, so every part stays null unless a reflection-based mapper, such as a JSON parser,
 * fills it.
 */
package com.selnovo.tutan.model.overview;

public class PostpaidOverview {

	private SpendingBalance spendingBalance;

	private DataUsage dataUsage;

	private SpendingValue smsCount;

	private SpendingValue voiceMinutes;

	private LotteryBanner lotteryBanner;

	public PostpaidOverview() {
	}

	public SpendingBalance getSpendingBalance() {
		return spendingBalance;
	}

	public SpendingValue getVoiceMinutes() {
		return voiceMinutes;
	}

	public SpendingValue getSmsCount() {
		return smsCount;
	}

	public DataUsage getDataUsage() {
		return dataUsage;
	}

	public LotteryBanner getLotteryBanner() {
		return lotteryBanner;
	}
}
