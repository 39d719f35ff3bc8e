/*
 * Shows the clicked log entry's message, run through JsonFormatter, in the activity's detail text
 * view.
 */
package com.selvono.app.other;

import android.view.View;
import android.widget.AdapterView;

import com.selvono.utils.JsonFormatter;

/**
 * Listener of log's item click.
 *
 */
final class LogItemClickListener implements AdapterView.OnItemClickListener
{

	final LogActivity activity;


	LogItemClickListener(LogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.emptyTextView.setVisibility(View.VISIBLE);
		activity.emptyTextView.setText(JsonFormatter.format(activity.logItems.get(position).msg));
		// Scrolling to the top stops the offset left by a previous long message from hiding the
		// start of the new one.
		activity.emptyTextView.scrollTo(0, 0);
	}
}
