/*
 * Configures and starts a file download as a GET through OkHttpUtils, optionally with a loading
 * dialog and a progress notification. execute copies the settings, adds the session cookie,
 * derives a file name from the URL and hands everything to a DownloadCallback. That callback calls
 * back into this builder to read fileName, urlHash and openAfterDownload, to throttle through
 * lastUpdateTime and to dismiss the dialog.
 */
package com.selvono.net;

import android.content.Context;
import android.text.TextUtils;

import com.selvono.net.library.OkHttpUtils;
import com.selvono.net.library.builder.GetBuilder;
import com.selvono.widget.LoadingDialog;

import java.util.Map;

public final class DownloadBuilder
{
    LoadingDialog dialog;
    String fileName;
    private String url;
    /**
     * Set in setUrl and used as the notification id, so two downloads of the same URL share one
     * notification.
     */
    int urlHash;
    boolean openAfterDownload;
    private Context context;
    private Map<String, String> headers;
    private Map<String, String> params;
    private boolean showDialog;
    private boolean showNotification;
    /**
     * Millisecond time of the last notification update, read and written by DownloadCallback; it
     * is 0 until the first progress call.
     */
    long lastUpdateTime;
    
    public DownloadBuilder(final Context context) {
        this.context = context;
    }
    
    static void dismissDialog(final DownloadBuilder downloadBuilder) {
        try {
            if (downloadBuilder.dialog != null && downloadBuilder.dialog.isShowing()) {
                downloadBuilder.dialog.dismiss();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public final DownloadBuilder setOpenAfterDownload() {
        this.openAfterDownload = true;
        return this;
    }
    
    public final DownloadBuilder setUrl(final String url) {
        this.urlHash = url.hashCode();
        this.url = url;
        return this;
    }
    
    public final void execute(final DownloadListener2 downloadListener2) {
        final String s = "temp";
        final Context context = this.context;
        final String url = this.url;
        final Map<String, String> headers = this.headers;
        final Map<String, String> params = this.params;
        final boolean showDialog = this.showDialog;
        final boolean showNotification = this.showNotification;
        if (showDialog && context != null) {
            try {
                (this.dialog = LoadingDialog.show(context, null, false)).show();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        final GetBuilder builder = OkHttpUtils.get().url(url);
        if (headers != null && headers.size() > 0) {
            for (final Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // Added after any custom headers on every download, with the value held in
        // OkHttpUtils.getInstance().xWebLoginSession.
        builder.addHeader("Cookie", OkHttpUtils.getInstance().xWebLoginSession);
        if (params != null && params.size() > 0) {
            for (final Map.Entry<String, String> entry2 : params.entrySet()) {
                builder.addParams(entry2.getKey(), entry2.getValue());
            }
        }
        // The file name defaults to the last path segment of the URL
        String substring = s;
        try {
            substring = s;
            final String s2 = substring = url.substring(url.lastIndexOf("/") + 1, url.length());
            if (TextUtils.isEmpty(this.fileName)) {
                substring = s2;
                this.fileName = s2;
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        final String defaultFilePath = FilePathUtils.getInstance().getDefaultFilePath();
        builder.build().execute(new DownloadCallback(this, defaultFilePath, substring, showNotification, context, downloadListener2));
    }
    
    public final DownloadBuilder setShowNotification() {
        this.showNotification = true;
        return this;
    }
    
    public final DownloadBuilder setFileName(final String fileName) {
        this.fileName = fileName;
        return this;
    }
}
