/*
 * Carries one progress snapshot from FileCallback's copy loop to the delivery executor, where run
 * forwards bytes copied, total length and request id to the callback's inProgress.
 */
package com.selvono.net.library.callback;

final class FileProgressRunnable implements Runnable {

    final FileCallback fileCallback;
    private final long bytesDone;
    private final long totalBytes;
    private final int requestId;

    FileProgressRunnable(final FileCallback fileCallback, final long bytesDone, final long totalBytes, final int requestId){
        this.fileCallback = fileCallback;
        this.bytesDone = bytesDone;
        this.totalBytes = totalBytes;
        this.requestId = requestId;
    }

    @Override
    public final void run(){
        this.fileCallback.inProgress(this.bytesDone, this.totalBytes, this.requestId);
    }
}
