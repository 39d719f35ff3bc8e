/*
 * Callbacks a DownloadCallback invokes for start, progress, failure and the finished file.
 */
package com.selvono.net;

import java.io.File;

public interface DownloadListener2
{
    void onError();
    
    void onProgress(final long progress);
    
    void onStart();
    
    void onSuccess(File file);
}
