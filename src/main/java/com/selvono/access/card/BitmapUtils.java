/*
 * Decodes, rotates, thumbnails and encodes images for the card code. The decoding methods first
 * read only the bounds with inJustDecodeBounds, then decode with a sample size so that large
 * photos are not loaded at full size. The encoders compress a Bitmap to PNG or JPEG and either
 * turn it into Base64 through AccessUtils.formatBase64 or write the bytes to a file. Failures are
 * mostly printed and turned into null, an empty string, false or no change rather than thrown.
 */
package com.selvono.access.card;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapUtils {

    /**
     * Returns the bitmap decoded at a reduced sample size chosen from the ratio of its sides to
     * maxSize, or null when BitmapFactory cannot decode the path.
     */
    public static Bitmap decodeSampledBitmap(String pathName, int maxSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);

        int defaultWidth = maxSize;
        int defaultHeight = maxSize;
        int inSampleSize = 1;

        // A maxSize of 0 skips scaling and decodes at full size.
        if (defaultWidth != 0 && defaultHeight != 0) {
            int width = opts.outWidth;
            int height = opts.outHeight;
            if (width > defaultWidth || height > defaultHeight) {
                inSampleSize = Math.round((float) width / defaultWidth);
                int heightSample = Math.round((float) height / defaultHeight);
                // Keeps the smaller of the two rounded ratios: a 1920x1080 image with maxSize 480
                // gives width 4 and height round(2.25)=2, so sampling is 2 and the result is about
                // 960x540.
                if (inSampleSize >= heightSample) {
                    inSampleSize = heightSample;
                }
            }
        }

        opts.inSampleSize = inSampleSize;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, opts);
    }

    /**
     * PNG is lossless, so quality does not change the output; flag 0 is Base64.DEFAULT, which
     * wraps lines.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, output);
        byte[] tuxData = output.toByteArray();
        String base64 = Base64.encodeToString(tuxData, 0);
        return AccessUtils.formatBase64(base64);
    }

    public static String createVideoThumbnailBase64(String path) {
        Bitmap thumbnail = null;
        try {
            // MINI_KIND asks the platform for a small frame; null means no frame could be made,
            // and the method falls through to return an empty string.
            thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumbnail != null) {
                // Crops the top-left 80x80 region; a frame smaller than that makes createBitmap
                // throw, which the catch below handles.
                thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, 80, 80);
                return AccessUtils.formatBase64(encodeBitmapToBase64(thumbnail, 20));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns null rather than an empty string on failure, for example when decoding yields null
     * and compress throws; an OutOfMemoryError is not caught here.
     */
    public static String createThumbnailBase64(String path, int maxSize, int quality) {
        String base64 = null;
        try {
            Bitmap bitmap = decodeSampledBitmap(path, maxSize);
            base64 = encodeBitmapToBase64(bitmap, quality);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64;
    }

    /**
     * Rewrites the file in place as a JPEG at quality 70, rotated by the EXIF angle; an image
     * without a rotation tag is left untouched.
     */
    public static void fixImageOrientation(String path) {
        int degree = readExifRotation(path);
        if (0 == degree) {
            return;
        }
        try {
            // 加载并旋转位图
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            // Decodes at full resolution, so the source and rotated bitmaps are in memory
            // together; an OutOfMemoryError while decoding or rotating is caught before the file
            // is opened, leaving it unchanged.
            opts.inSampleSize = 1;
            opts.inJustDecodeBounds = false;
            Bitmap sourceBitmap = BitmapFactory.decodeFile(path, opts);

            Matrix matrix = new Matrix();
            // 按EXIF方向旋转
            matrix.postRotate(degree);
            Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(), matrix, true);
            try {
                File file = new File(path);
                FileOutputStream out = new FileOutputStream(file);
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                if (rotatedBitmap != null) {
                    rotatedBitmap.recycle();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch(OutOfMemoryError ooM) {
            ooM.printStackTrace();
        }

    }

    /**
     * Maps the rotate-90, 180 and 270 orientation tags to degrees; normal, flipped or transposed
     * values, a missing tag and an unreadable file all give 0.
     */
    private static int readExifRotation(String path) {
        int ret = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    ret = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    ret = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    ret = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Samples the image to fit roughly a 320x480 box, using ceiling ratios and the larger of the
     * two: 1280x960 gives width 4 and height 2, so sampling is 4 and the result is 320x240.
     */
    public static Bitmap decodeScaledBitmap(String pathName) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);
        float width = opts.outWidth;
        float height = opts.outHeight;

        int widthScale = (int) Math.ceil(width / 320);
        int heightScale = (int) Math.ceil(height / 480);

        opts.inSampleSize = 1;
        if (widthScale > 1 || widthScale > 1) {
            if (widthScale > heightScale) {
                opts.inSampleSize = widthScale;
            } else {
                opts.inSampleSize = heightScale;
            }
        }

        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, opts);
    }

    private static byte[] compressToPngBytes(Bitmap bitmap) {
        // Presizes the buffer to the raw 4-bytes-per-pixel size so it rarely grows, e.g. a 100x100
        // bitmap starts at 40000 bytes.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        // 默认无损压缩

        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            // Null here makes the write in saveBitmapToFile throw, which it catches and reports as
            // false.
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Returns true only when the PNG bytes were written and flushed; the stream is closed in
     * finally either way, and a failed close is only printed.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File dest) {
        // 将位图压缩到byte[]
        byte[] result = compressToPngBytes(bitmap);

        boolean success = false;
        OutputStream stream = null;

        try {
            stream = new FileOutputStream(dest);
            stream.write(result);
            stream.flush();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Write errors are only printed, so the caller cannot tell whether dest was written.
     */
    public static void writeBase64ToFile(String base64Data, File dest) {
        // 先解base64到byte[]
        byte[] result = Base64.decode(base64Data, Base64.DEFAULT);

        OutputStream stream = null;

        try {
            stream = new FileOutputStream(dest);
            stream.write(result);
            stream.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
