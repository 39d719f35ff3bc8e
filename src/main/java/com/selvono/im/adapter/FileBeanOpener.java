/*
 * Runnable that looks up the file record for the listener's message and plays its path as voice
 * through the listener's adapter.
 */
package com.selvono.im.adapter;

import com.selvono.im.manager.IMFileManager;

final class FileBeanOpener implements Runnable {
    final MessageClickListener outer;

    FileBeanOpener(MessageClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        IMFileManager.FileBean fileBean = outer.adapter.fileManager
            .getFileBeanById(outer.message.fileId);
        // When no record exists for the fileId, nothing is played and the run ends silently.
        if (fileBean != null) {
            outer.adapter.playVoice(fileBean.path);
        }
    }
}
