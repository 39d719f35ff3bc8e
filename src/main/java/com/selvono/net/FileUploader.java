/*
 * Builds and sends a file upload through OkHttpUtils. Callers set a URL, add files by key,
 * optionally ask for a loading dialog, then call execute with a callback. execute stores the
 * session from OkHttpUtils as a Cookie header. Then, by upload type, it either posts the single
 * file stored under key "file" or sends every added file as a multipart form. setUrl must run
 * before execute, because the session lookup and both request builders read the URL.
 */
package com.selvono.net;

import android.content.Context;

import com.selvono.net.library.OkHttpUtils;
import com.selvono.net.library.builder.PostFileBuilder;
import com.selvono.net.library.builder.PostFormBuilder;
import com.selvono.widget.LoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class FileUploader {
    private String url;
    private Context context;
    private boolean progressEnabled;
    /**
     * Package-visible so that UploadFileCallback and UploadFilesCallback can dismiss it. It stays
     * null when no dialog was asked for or when showing one threw.
     */
    LoadingDialog progressDialog;
    private OkHttpManager.UPLOAD_TYPE uploadType;
    private Map<String, String> headers;
    private Map<String, String> params;
    /**
     * Keyed by form field name; adding a second file under a key already present replaces the
     * first.
     */
    private Map<String, File> files = new HashMap();

    public FileUploader(Context context, OkHttpManager.UPLOAD_TYPE uploadType) {
        this.context = context;
        this.uploadType = uploadType;
    }

    private void showProgress(Context context) {
        // A failure to show the dialog is only printed, so the upload still goes ahead.
        try {
            this.progressDialog = LoadingDialog.show(context, null, false);
            this.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadFile(Context context, String url, File file, Map<String,String> params, boolean showDialog, ResponseCallback callback) {
        // With a null file or a path that doesn't exist, nothing is sent, no dialog appears and
        // the callback is never called.
        if (file != null && file.exists()) {
            if (showDialog) {
                showProgress(context);
            }
            PostFileBuilder builder = OkHttpUtils.postFile();
            builder.url(url);
            // Entries of this map are sent as request headers, one addHeader call each. execute
            // passes its headers map, Cookie included, in this position.
            if (!(params == null || params.size() <= 0)) {
                Iterator iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry entry = (Entry) iterator.next();
                    builder.addHeader((String) entry.getKey(), (String) entry.getValue());
                }
            }
            builder.file(file);
            builder.build().execute(new UploadFileCallback(this, callback));
        }
    }

    private void uploadFiles(Context context, String url, Map<String, File> files, Map<String, String> params, Map<String, String> headers, boolean showDialog, ResponseCallback callback) {
        // A null or empty map sends nothing and leaves the callback uncalled.
        if (files != null && files.size() != 0) {
            if (showDialog) {
                showProgress(context);
            }
            PostFormBuilder builder = OkHttpUtils.post();
            for (Entry entry : files.entrySet()) {
                String absolutePath = ((File) entry.getValue()).getAbsolutePath();
                // the upload name is the last path segment; on failure the full path is kept
                try {
                    // For "/data/files/photo.jpg" the name becomes "photo.jpg". A path with no
                    // slash gives lastIndexOf -1, so the substring starts at 0 and the whole path
                    // is used.
                    absolutePath = absolutePath.substring(absolutePath.lastIndexOf("/") + 1, absolutePath.length());
                } catch (Exception e) {
                }
                builder.addFile((String) entry.getKey(), absolutePath, (File) entry.getValue());
            }
            builder.url(url);
            if (params != null) {
                builder.params((Map) params);
            }
            if (headers != null) {
                builder.headers((Map) headers);
            }
            builder.build().execute(new UploadFilesCallback(this, callback));
        }
    }

    public final FileUploader withProgress() {
        this.progressEnabled = true;
        return this;
    }

    public final FileUploader setUrl(String url) {
        this.url = url;
        return this;
    }

    public final FileUploader addFile(String key, File file) {
        this.files.put(key, file);
        return this;
    }

    /**
     * The xweb login session (empty for a host outside the app's own domain) is always put as the
     * Cookie header, replacing any earlier value. The headers map is kept between calls.
     */
    public final void execute(ResponseCallback callback) {
        if (this.headers == null) {
            this.headers = new HashMap();
        }
        String session = OkHttpUtils.getInstance().xWebLoginSessionFor(this.url);
        Map map = this.headers;
        map.put("Cookie", session);
        // Only UPLOAD_TYPE.post takes the single-file path, and it reads only the file added under
        // "file"; files under other keys are not sent. Any other type uploads all added files as a
        // form.
        if (this.uploadType == OkHttpManager.UPLOAD_TYPE.post) {
            uploadFile(this.context, this.url, (File) this.files.get("file"), this.headers, this.progressEnabled, callback);
        } else {
            uploadFiles(this.context, this.url, this.files, this.params, this.headers, this.progressEnabled, callback);
        }
    }
}
