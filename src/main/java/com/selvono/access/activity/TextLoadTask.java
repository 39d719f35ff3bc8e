/*
 * Loads a text file for AccessLookTXTActivity. doInBackground runs readTextFile off the main
 * thread, and onPostExecute, on the UI thread, puts the returned text into contentView.
 */
package com.selvono.access.activity;

import android.os.AsyncTask;

final class TextLoadTask extends AsyncTask {
	final AccessLookTXTActivity activity;
	private final String path;

	TextLoadTask(AccessLookTXTActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.activity.readTextFile(path);
	}

	@Override
	protected void onPostExecute(Object result) {
		String text = (String) result;

		this.activity.contentView.setText(text);

	}
}
