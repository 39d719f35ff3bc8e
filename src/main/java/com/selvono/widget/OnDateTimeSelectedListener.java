package com.selvono.widget;

/**
 * month arrives as 1–12. Every field is filled in every mode, hidden wheels included.
 */
public interface OnDateTimeSelectedListener {
	/**
	 * Called when the date time has been selected.
	 * 
	 * @param year
	 *            选择的年
	 * @param month
	 *            选择的月
	 * @param day
	 *            选择的号
	 */
	void onDateTimeSelected(int year, int month, int day, int hour, int minute);
}
