/*
 * Posted to the UI thread by ZipExtractThread after extraction; it redraws the file list from the
 * refilled entries and closes the progress dialog.
 */
package com.selvono.access.activity;

final class UiRefreshRunnable implements Runnable {
    final ZipExtractThread extractThread;

    UiRefreshRunnable(ZipExtractThread extractThread){
        this.extractThread = extractThread;
    }

    @Override
    public void run() {
        this.extractThread.activity.adapter.notifyDataSetChanged();
        this.extractThread.activity.dialog.dismiss();
    }
}
