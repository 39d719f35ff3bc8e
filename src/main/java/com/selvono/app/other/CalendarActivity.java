/*
 * Activity that only inflates the calendar layout on top of BaseActivity's common setup.
 */
package com.selvono.app.other;

import android.os.Bundle;

import com.selvono.R;

public class CalendarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		
	}
	
	
}
