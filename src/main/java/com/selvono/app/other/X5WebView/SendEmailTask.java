/*
 * Writes a Base64 payload to a named file in the default file directory on a background thread,
 * then asks KndFunc to send an email with that file attached. doInBackground builds the
 * attachment, and onPostExecute passes recipient, subject, content and the file to sendEmail.
 */
package com.selvono.app.other.X5WebView;

import com.selvono.access.card.BitmapUtils;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.AsyncTask;

import java.io.File;

final class SendEmailTask extends AsyncTask {
    final KndFunc kndFunc;
    private final String fileName;
    private final String sourceUrl;
    private final String recipient;
    private final String subject;
    private final String content;

    SendEmailTask(KndFunc kndFunc, String fileName, String sourceUrl, String recipient, String subject, String content) {
        super();
        this.kndFunc = kndFunc;
        this.fileName = fileName;
        this.sourceUrl = sourceUrl;
        this.recipient = recipient;
        this.subject = subject;
        this.content = content;
    }

    /**
     * sourceUrl is the Base64 data written into the file. Any exception while resolving the
     * directory or writing yields null, so sendEmail then gets a null attachment.
     */
    private File prepareAttachment() {
        File attachment = null;
        try {
            attachment = new File(FilePathUtils.getInstance().getDefaultFilePath(), this.fileName);
            BitmapUtils.writeBase64ToFile(this.sourceUrl, attachment);
        } catch (Exception e) {
            e.printStackTrace();
            attachment = null;
        }
        return attachment;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return prepareAttachment();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The email is sent even when the attachment could not be written.
        this.kndFunc.sendEmail(this.recipient, this.subject, this.content, (File) result);
    }
}
