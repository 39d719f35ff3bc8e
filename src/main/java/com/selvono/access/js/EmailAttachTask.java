/*
 * Writes base64 data to a file in the default file directory on a background thread, then hands
 * that file to KndFunc.sendEmail along with the recipient, subject and body. doInBackground runs
 * the write off the main thread. onPostExecute runs only after it finishes, so sendEmail never
 * sees a half-written file.
 */
package com.selvono.access.js;

import com.selvono.access.card.BitmapUtils;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.AsyncTask;

import java.io.File;

final class EmailAttachTask extends AsyncTask {

    private final String fileName;

    private final String url;

    private final String recipient;

    private final String subject;

    private final String content;

    final KndFunc owner;

    EmailAttachTask(KndFunc owner, String fileName, String url, String recipient, String subject, String content) {
        this.owner = owner;
        this.fileName = fileName;
        this.url = url;
        this.recipient = recipient;
        this.subject = subject;
        this.content = content;
    }

    /**
     * Returns null when building the path or writing the file throws. In that case sendEmail is
     * still called, with a null attachment.
     */
    private File downloadFile() {
        //缓存附件
        File file = null;
        File f;
        try {
            f = new File(FilePathUtils.getInstance().getDefaultFilePath(), fileName);
            file = f;
            // The url value is passed as the base64 source that gets written into the file.
            BitmapUtils.writeBase64ToFile(url, file);
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }

        return file;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return downloadFile();
    }

    @Override
    protected final void onPostExecute(Object result) {
        File attachFile = (File) result;
        owner.sendEmail(recipient, subject, content, attachFile);
    }
}
