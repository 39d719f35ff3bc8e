/*
 * Bridges download events to a DownloadBuilder's notification and loading dialog and to a
 * DownloadListener2. onBefore shows the notification and reports the start. inProgress updates
 * both, at most about twice a second when a notification is shown. onError and onResponse cancel
 * the notification, dismiss the dialog and report the end, and a finished file can then be opened
 * with a view intent.
 */
package com.selvono.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selvono.net.library.callback.FileCallback;
import com.selvono.utils.DownloadNotifier;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

final class DownloadCallback extends FileCallback
{
    final DownloadBuilder builder;
    private final boolean showNotification;
    private final Context context;
    private final DownloadListener2 listener;
    
    DownloadCallback(final DownloadBuilder builder, final String s, final String s2, final boolean showNotification, final Context context, final DownloadListener2 listener) {
        // The directory and file name are passed to FileCallback, and onResponse receives the
        // result as a File.
        super(s, s2);
        this.builder = builder;
        this.showNotification = showNotification;
        this.context = context;
        this.listener = listener;
    }
    
    @Override
    public final void inProgress(final long n, final long n2, final int n3) {
        if (this.showNotification) {
            // Update the notification at most every 500 ms
            final long currentTimeMillis = System.currentTimeMillis();
            final long n4 = currentTimeMillis - this.builder.lastUpdateTime;
            // Calls within 500 ms of the last update return early and skip the listener too. With
            // the last update at 1000, a call at 1300 returns and one at 1600 proceeds. A gap of
            // zero or less is not throttled, and the first call always passes because
            // lastUpdateTime starts at 0.
            if (0L < n4 && n4 < 500L) {
                return;
            }
            this.builder.lastUpdateTime = currentTimeMillis;
            // The long values are cast to int, so values above Integer.MAX_VALUE wrap.
            DownloadNotifier.getInstance().updateProgress(this.builder.urlHash, (int)n2, (int)n);
        }
        if (this.listener != null) {
            this.listener.onProgress(n);
        }
    }
    
    @Override
    public final void onBefore(final Request request, final int n) {
        if (this.showNotification) {
            DownloadNotifier.getInstance().show(this.context, this.builder.urlHash, this.builder.fileName);
        }
        if (this.listener != null) {
            this.listener.onStart();
        }
    }
    
    @Override
    public final void onError(final Call call, final Exception ex, final int n) {
        if (this.showNotification) {
            DownloadNotifier.getInstance().cancel(this.builder.urlHash);
        }
        DownloadBuilder.dismissDialog(this.builder);
        if (this.listener != null) {
            this.listener.onError();
        }
    }
    
    @Override
    public final void onResponse(final Object o, final int n) {
        final File file = (File)o;
        if (this.showNotification) {
            DownloadNotifier.getInstance().cancel(this.builder.urlHash);
        }
        DownloadBuilder.dismissDialog(this.builder);
        if (this.listener != null) {
            this.listener.onSuccess(file);
        }
        if (this.builder.openAfterDownload) {
            final DownloadBuilder builder = this.builder;
            final Context context = this.context;
            // Only an existing regular file is opened; it is offered to a viewer as an Android
            // package through a file Uri.
            if (file != null && file.exists() && file.isFile()) {
                final Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.addFlags(268435456);
                context.startActivity(intent);
            }
        }
    }
}
