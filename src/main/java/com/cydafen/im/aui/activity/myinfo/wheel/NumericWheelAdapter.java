/*
 * Wheel adapter that computes each label from its index instead of storing items.
 */
package com.cydafen.im.aui.activity.myinfo.wheel;

/**
 * Wheel items for the whole numbers from minValue to maxValue, optionally formatted (e.g. "%02d").
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	public int getItemsCount() {
		// Both ends are included: 1..31 gives 31.
		return maxValue - minValue + 1;
	}

	public int getMaximumLength() {
		// Digits of the larger magnitude, plus one whenever minValue is negative: -5..12 gives 2 +
		// 1 = 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
}
