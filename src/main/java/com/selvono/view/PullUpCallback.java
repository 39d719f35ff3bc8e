/*
 * Empty callback type that MyPullUpListView stores through its setter.
 */
package com.selvono.view;

public interface PullUpCallback {
}
