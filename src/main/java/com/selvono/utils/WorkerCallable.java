/*
 * Callable base holding the params array that a subclass reads when called.
 */
package com.selvono.utils;

import java.util.concurrent.Callable;

abstract class WorkerCallable<Params, Result> implements Callable<Result> {

	Params[] params;

	WorkerCallable() {
	}
	
}
