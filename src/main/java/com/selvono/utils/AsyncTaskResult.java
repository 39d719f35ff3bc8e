/*
 * Carries a task and the values InternalHandler later hands back to it.
 */
package com.selvono.utils;

final class AsyncTaskResult<Data> {

	final AsyncTask task;
	final Data[] data;


	AsyncTaskResult(AsyncTask task, Data... data) {
		this.task = task;
		this.data = data;
	}

}
