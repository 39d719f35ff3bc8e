package com.selvono.app.other;

/**
 * Scrolls the log list to the end.
 *
 */
final class ScrollToBottomRunnable implements Runnable {

    final LogActivity activity;


    ScrollToBottomRunnable(LogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Select the last row so it will scroll into view...
        activity.logListView.setSelection(activity.logListView.getCount() - 1);
    }
}
