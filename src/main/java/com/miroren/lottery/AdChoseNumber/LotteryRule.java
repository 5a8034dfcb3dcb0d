/*
 * Holds one rule as an int type plus an array of digit values; clone copies the digits into a new
 * array, while getDigits and setDigits share the array itself.
 */
package com.miroren.lottery.AdChoseNumber;

public class LotteryRule {
	private int type;
	private int[] digits;

	@Override
	public LotteryRule clone() {
		LotteryRule result = new LotteryRule();
		result.setType(type);
		int[] newDigits = new int[digits.length];
		for (int i = 0; i < digits.length; i++) {
			newDigits[i] = digits[i];
		}
		result.setDigits(newDigits);
		return result;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int[] getDigits() {
		return digits;
	}

	public void setDigits(int[] digits) {
		this.digits = digits;
	}

}
