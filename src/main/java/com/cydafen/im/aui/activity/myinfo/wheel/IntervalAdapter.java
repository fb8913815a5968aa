/*
 * Wheel adapter offering five fixed interval choices; it overrides item text, item count and
 * maximum length with constants instead of using the numeric range passed to its constructor.
 */
package com.cydafen.im.aui.activity.myinfo.wheel;

/**
 * Numeric Wheel adapter.
 */
public class IntervalAdapter extends NumericWheelAdapter {

	// adapter items range
	private int minValue;
	private int maxValue;
	private double minValue1;
	private double maxValue1;
	private String format;
	private String values = null;

	/**
	 * Constructor
	 * 
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 */
	public IntervalAdapter(int minValue, int maxValue) {
		super(minValue, maxValue);

	}

	/**
	 * Index 0 to 4 maps to 15, 30, 60, 90 and 120; any other index, including a negative one,
	 * falls back to 15.
	 */
	public String getItem(int index) {
		String strValue = "";
		if (index == 0) {
			strValue = String.valueOf("15");
		} else if (index == 1) {
			strValue = String.valueOf("30");
		} else if (index == 2) {
			strValue = String.valueOf("60");
		} else if (index == 3) {
			strValue = String.valueOf("90");
		} else if (index == 4) {
			strValue = String.valueOf("120");

		} else {
			strValue = String.valueOf("15");
		}

		return strValue;
	}

	public String getValues() {
		return values;
	}

	/**
	 * Stores a string that getValues hands back; getItem does not read it.
	 */
	public void setValue(String value) {
		values = value;
	}

	/**
	 * Fixed at five, matching the five texts getItem returns.
	 */
	public int getItemsCount() {
		return 5;
	}

	public int getMaximumLength() {
		return 5;
	}

}
