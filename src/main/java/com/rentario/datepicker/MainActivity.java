/*
 * Shows a month calendar and a week calendar for today, keeps a title label in "year.month" form,
 * and reacts to taps on either calendar. onCreate looks up the views and writes the title with a
 * two-digit month. It then sets both calendars to single mode on the current year and 1-based
 * month, and registers this activity as their listener. onMonthChanged rewrites the title when the
 * month view reports a change. onDatePicked parses the picked "yyyy.MM.dd" string, writes its
 * weekday into weekText, and copies the week view's chosen day and month into the month view.
 */
package com.rentario.datepicker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentario.datepicker.calendar.cons.DPMode;
import com.rentario.datepicker.calendar.views.MonthView;
import com.rentario.datepicker.calendar.views.OnDateChangeListener;
import com.rentario.datepicker.calendar.views.OnDatePickedListener;
import com.rentario.datepicker.calendar.views.WeekView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends Activity implements OnDateChangeListener, OnDatePickedListener {

    private MonthView monthView;
    private Calendar calendar;
    private TextView titleText;
    private WeekView weekView;
    private LinearLayout contentLayout;
    private TextView weekText;
    @Override
    public final void onMonthChanged(int monthNumber, int type) {
        // The two arguments are written as "first.second", and a second value below 10 gets a
        // leading zero: (2016, 3) shows "2016.03" while (2016, 11) shows "2016.11".
        if (type < 10) {
            titleText.setText(new StringBuilder(String.valueOf(monthNumber)).append(".0").append(type).toString());
        } else {
            titleText.setText(new StringBuilder(String.valueOf(monthNumber)).append(".").append(type).toString());
        }

    }

    @Override
    public void onDatePicked(String date) {
        try {
            // The picked string must match this pattern. Otherwise parse throws, the catch below
            // runs, and none of the later steps take effect.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
            // "EEEE" gives the full weekday name in the device's default locale.
            SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE");
            Date d = simpleDateFormat.parse(date);
            weekText.setText(weekFormat.format(d));
            String nDate = new StringBuilder(String.valueOf(calendar.get(Calendar.YEAR))).append(".")
                    .append(calendar.get(Calendar.MONTH) + 1).append(".")
                    .append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
            date.equals(nDate);
            weekText.setVisibility(View.GONE);
            // Copies the week view's selection into the month view, so both calendars show the
            // same chosen day.
            monthView.setWeekChooseDay(weekView.getChooseDay());
            monthView.setWeekChooseMonth(weekView.getChooseMonth());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_main);
        calendar = Calendar.getInstance();
        monthView = (MonthView) this.findViewById(R.id.month_calendar);
        weekView = (WeekView) this.findViewById(R.id.week_calendar);
        contentLayout = (LinearLayout) this.findViewById(R.id.content_layout);
        weekText = (TextView) this.findViewById(R.id.week_text);
        titleText = (TextView) this.findViewById(R.id.rili_title);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12. Months below 10 get ".0", so
        // March 2016 reads "2016.03".
        if (calendar.get(Calendar.MONTH) + 1 < 10) {
            String dateString = new StringBuilder(String.valueOf(calendar.get(Calendar.YEAR))).append(".0").append(calendar.get(Calendar.MONTH) + 1).toString();
            titleText.setText(dateString);
        } else {
            titleText.setText(new StringBuilder(String.valueOf(calendar.get(Calendar.YEAR))).append(".").append(calendar.get(Calendar.MONTH) + 1).toString());
        }
        monthView.setDPMode(DPMode.SINGLE);
        // Gets the same 1-based month as the title. Only the month view also registers for
        // month-change callbacks.
        monthView.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        monthView.setFestivalDisplay(false);
        monthView.setTodayDisplay(true);
        monthView.setOnDateChangeListener(this);
        monthView.setOnDatePickedListener(this);
        weekView.setDPMode(DPMode.SINGLE);
        weekView.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        weekView.setFestivalDisplay(false);
        weekView.setTodayDisplay(true);
        weekView.setOnDatePickedListener(this);

    }
}
