/*
 * Contract for reporting the module download result; ZipDownloadCallback implements it.
 */
package com.selvono.app.login.session;

public interface ZipDownloadListener {
    void onZipDownloadResult(boolean success);
}
