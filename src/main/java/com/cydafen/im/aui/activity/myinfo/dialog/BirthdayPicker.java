/*
 * Bottom dialog with three cyclic wheels for picking a birthday: years run from 1900 to the
 * current year, months from 1 to 12, and days from 1 to the chosen month's length. Changing the
 * year or the month rebuilds the day wheel for that month and resets it to the first day. Save
 * closes the dialog and reads all three wheels. It rejects a date after now unless
 * canBeLaterCurrentDate is set, which is read only at click time. Otherwise it hands a zero-padded
 * year-month-day string, the constellation and the numeric parts to OnSaveListener.
 */
package com.cydafen.im.aui.activity.myinfo.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.activity.myinfo.wheel.NumericWheelAdapter;
import com.cydafen.im.aui.activity.myinfo.wheel.OnWheelChangedListener;
import com.cydafen.im.aui.activity.myinfo.wheel.WheelView;

import java.util.Calendar;

public class BirthdayPicker extends BaseDialog implements View.OnClickListener {
	private static final String TAG = "BirthdayPicker";
	private WheelView yearView;
	private WheelView monthView;
	private WheelView dayView;
	private TextView yearSign;
	private TextView monthSign;
	private TextView daySign;
	private View header;
	private NumericWheelAdapter yearAdapter;
	private NumericWheelAdapter monthAdapter;
	private NumericWheelAdapter dayAdapter;

	private View save;

	private boolean canBeLaterCurrentDate = false;

	private OnSaveListener mOnSaveListener;

	public boolean isCanBeLaterCurrentDate() {
		return canBeLaterCurrentDate;
	}

	public void setCanBeLaterCurrentDate(boolean canBeLaterCurrentDate) {
		this.canBeLaterCurrentDate = canBeLaterCurrentDate;
	}

	public OnSaveListener getOnSaveListener() {
		return mOnSaveListener;
	}

	public void setOnSaveListener(OnSaveListener mOnSaveListener) {
		this.mOnSaveListener = mOnSaveListener;
	}

	public BirthdayPicker(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_birthday_picker);

		yearView = (WheelView) findViewById(R.id.year);
		monthView = (WheelView) findViewById(R.id.month);
		dayView = (WheelView) findViewById(R.id.day);
		save = findViewById(R.id.save);
		yearSign = (TextView) findViewById(R.id.year_sign);
		monthSign = (TextView) findViewById(R.id.month_sign);
		daySign = (TextView) findViewById(R.id.day_sign);
		header = findViewById(R.id.header);
		Calendar calendar = Calendar.getInstance();
		yearAdapter = new NumericWheelAdapter(1900, calendar.get(Calendar.YEAR),
				null);
		yearView.setAdapter(yearAdapter);
		// Starts at index 95, the year 1900 + 95, when the list has at least 96 years; otherwise
		// it starts at the last year, the current one.
		yearView.setCurrentItem(yearAdapter.getItemsCount() - 1 >= 95 ? 95
				: yearAdapter.getItemsCount() - 1);
		yearView.setVisibleItems(5);
		yearView.setCyclic(true);
		yearView.addChangingListener(onYearChangedListener);

		monthAdapter = new NumericWheelAdapter(1, 12, "%02d");

		monthView.setAdapter(monthAdapter);
		// Calendar.MONTH is zero-based, so it is directly the index of the current month in the
		// 1..12 adapter.
		monthView.setCurrentItem(calendar.get(Calendar.MONTH));
		monthView.setCyclic(true);
		monthView.setVisibleItems(5);
		monthView.addChangingListener(onMonthChangedListener);

		// The day count uses the year the wheel starts on, not the current year, together with the
		// current month.
		int initDays = Utils.getDaysWithMonthAndYear(
				Integer.parseInt(yearAdapter.getItem(yearView.getCurrentItem())),
				calendar.get(Calendar.MONTH) + 1);
		dayAdapter = new NumericWheelAdapter(1, initDays, "%02d");
		dayView.setAdapter(dayAdapter);
		// Clamped so today's day fits that month; for example, day 29 with a 28-day February gives
		// min(29, 28) - 1 = index 27.
		dayView.setCurrentItem(Math.min(calendar.get(Calendar.DAY_OF_MONTH), initDays) - 1);
		dayView.setCyclic(true);
		dayView.setVisibleItems(5);

		save.setOnClickListener(this);

		// The dialog's context must be an Activity, or this cast throws.
		Utils.setDialogAttributes((Activity) context,this,1,0,Gravity.BOTTOM);
		getWindow().setBackgroundDrawableResource(android.R.color.white);
	}

	/**
	 * Replaces the day adapter instead of resizing it, so the earlier day choice is lost and
	 * selection returns to day 01.
	 */
	private void updateDayView(int days) {
		dayAdapter = new NumericWheelAdapter(1, days, "%02d");
		dayView.setAdapter(dayAdapter);
		dayView.setCurrentItem(0);
		dayView.setCyclic(true);
		dayView.setVisibleItems(5);
	}

	private OnWheelChangedListener onYearChangedListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue,
				int newValue) {
			try {
				// newValue is an index into the year adapter, so the year is read from the
				// adapter. If parsing fails, the exception is swallowed and the day wheel is left
				// unchanged.
				int year = Integer.parseInt(yearAdapter.getItem(newValue));
				int month = Integer.parseInt(monthAdapter.getItem(monthView.getCurrentItem
						()));
				int days = Utils.getDaysWithMonthAndYear(year, month);
				updateDayView(days);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
	};

	private OnWheelChangedListener onMonthChangedListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue,
				int newValue) {

			try {
				int year = Integer
						.parseInt(yearAdapter.getItem(yearView.getCurrentItem
								()));
				// The month is read from the new index, while the year comes from the year wheel's
				// current position.
				int month = Integer.parseInt(monthAdapter.getItem(newValue));
				int days = Utils.getDaysWithMonthAndYear(year, month);
				updateDayView(days);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// The dialog closes before validation, so a rejected date still closes it and only the
			// toast remains.
			dismiss();
			// Both calendars keep the current time of day, and this one is created first, so
			// picking today is not after now and is accepted.
			Calendar selectCalendar = Calendar.getInstance();
			Calendar currentCalendar = Calendar.getInstance();
			try {
				int year = Integer.parseInt(yearAdapter.getItem(yearView
						.getCurrentItem()));
				int month = Integer.parseInt(monthAdapter.getItem(monthView
						.getCurrentItem()));
				int day = Integer.parseInt(dayAdapter.getItem(dayView
						.getCurrentItem()));
				selectCalendar.set(Calendar.YEAR, year);
				// Calendar months are zero-based, so the 1-based wheel value is shifted down by
				// one.
				selectCalendar.set(Calendar.MONTH, month - 1);
				selectCalendar.set(Calendar.DAY_OF_MONTH, day);
				if (!canBeLaterCurrentDate
						&& selectCalendar.after(currentCalendar)) {
					Toast.makeText(getContext(), "\u9422\u71b8\u68e9\u6d93\u5d88\u5158\u93c3\u2540\u7c2c\u8930\u64b3\u58a0\u93c3\u30e6\u6e61",
							Toast.LENGTH_SHORT).show();
				} else {
					if (mOnSaveListener != null) {
						// Month and day are padded to two digits; for example, month 3 and day 7
						// give "-03-07".
						String birthDay = year + "-"
								+ String.format("%02d", month) + "-"
								+ String.format("%02d", day);
						mOnSaveListener.onSave(birthDay,
								Utils.getConstellation(month, day), year,
								month, day);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the 1-based month, and the constellation from Utils.getConstellation(month, day) is
	 * computed on that value.
	 */
	public interface OnSaveListener {
		public void onSave(String birthDay,String constellation , int year, int month, int day);
	}
}
