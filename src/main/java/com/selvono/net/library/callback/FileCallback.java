/*
 * Streams a response body into a file under a given directory and name, and returns that File as
 * the parsed result. While copying, each chunk read queues a FileProgressRunnable on the delivery
 * executor from OkHttpUtils, which reports bytes so far and the total through inProgress.
 */
package com.selvono.net.library.callback;

import com.selvono.net.library.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 回调文件标准类
 */
public abstract class FileCallback extends Callback {

    private String destDir;
    private String fileName;

    public FileCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    /**
     * save file to local
     */
    @Override
    public Object parseNetworkResponse(Response response, int id) throws IOException {
        return saveFile(response, id);
    }

    private File saveFile(Response response, final int id) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // OkHttp gives -1 here when the length is unknown, and that value is passed as total
            // in every progress report.
            final long total = response.body().contentLength();
            long sum = 0;
            File dir = new File(destDir);
            // If mkdirs fails, opening the FileOutputStream below throws and the IOException
            // reaches the caller.
            if (!dir.exists()) dir.mkdirs();
            File file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // Each queued runnable gets the count as of its own chunk; three full 2048-byte
                // reads report 2048, 4096 and 6144.
                final long finalSum = sum;
                OkHttpUtils.getInstance().getDelivery().execute(new FileProgressRunnable(this,finalSum,total,id));
            }
            fos.flush();
            return file;
        } finally {
            // Close failures are swallowed so they replace neither the returned File nor an
            // exception already thrown by the copy.
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }

        }
    }

}
