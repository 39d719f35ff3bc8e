/*
 * Background worker for AccessLookZipActivity that removes the old temporary zip file, unpacks the
 * archive into targetDir and lists its top level into the activity's entries.
 */
package com.selvono.access.activity;

import com.selvono.access.card.AccessUtils;
import com.selvono.net.FilePathUtils;

import java.io.File;

final class ZipExtractThread extends Thread {
    final AccessLookZipActivity activity;
    private final String zipPath, targetDir;


    ZipExtractThread(AccessLookZipActivity activity, 
            String zipPath, String targetDir){
        this.activity = activity;
        this.zipPath = zipPath;
        this.targetDir = targetDir; 
    }

    @Override
    public void run() {
        File file = new File(FilePathUtils.getInstance().getDefaultTempZipFilePath());
        // Removes the leftover temp zip path before extracting; a failed delete is only logged.
        if (file.exists()) {
            try {
                AccessUtils.deleteFile(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only a successful extraction reloads the list.
        if (AccessUtils.extractZip(new File(zipPath), targetDir)) {
            this.activity.loadDirectory(targetDir);
        }
        // Posted in every case, so the progress dialog is dismissed even when extraction fails.
        activity.runOnUiThread(new UiRefreshRunnable(this));
    }
}
