/*
 * Previews an image loaded from the URL in the "path" extra and lets the user cancel or save it.
 * Every exit returns result code 7788 with the "sCallback" extra echoed back and a status of
 * "cancle", "false" or "true", including exit by the back key. When saving, the code checks
 * FileInfoDao for an existing local copy keyed by the path. If none exists on disk, it writes a
 * JPEG to DCIM/Camera and asks the media scanner to index the new file.
 */
package com.selvono.app.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.selvono.R;
import com.selvono.data.db.FileInfoDao;
import com.selvono.utils.AppUtils;
import com.selvono.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片预览界面
 */
public class ImageViewActivity extends Activity implements
        View.OnClickListener {
    ImageView imageView;
    /**
     * Stays null until set outside onCreate; the load listener receives this activity. While it is
     * null, saving reports "false".
     */
    Bitmap bitmap;
    private ImageView cancelView, saveView;
    private String imagePath = "";
    private String callbackId = "";

    private FileInfoDao downloadRecordDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        imageView = (ImageView) findViewById(R.id.imageview);
        cancelView = (ImageView) findViewById(R.id.img_cancel);
        saveView = (ImageView) findViewById(R.id.img_save);
        cancelView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        // 网络图片imagePath
        imagePath = getIntent().getStringExtra("path");

        Log.e("lx", "===downloadImg==下载url==" + imagePath);
        callbackId = getIntent().getStringExtra("sCallback");
        // The load starts before downloadRecordDb is created, so the DAO is ready only once
        // onCreate has returned.
        ImageLoader.getInstance().loadImage(imagePath, new ImageLoadListener(this));
        downloadRecordDb = new FileInfoDao(
                ImageViewActivity.this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.img_cancel == v.getId()) {
            Intent intent = new Intent();
            intent.putExtra("sCallback", callbackId);
            // The status value is spelled "cancle" as written; whatever receives this result must
            // match that exact spelling.
            intent.putExtra("status", "cancle");
            setResult(7788, intent);
            finish();
        } else if (R.id.img_save == v.getId()) {
            if (bitmap == null) {
                Log.e("lx", "===downloadImg==下载失败==");
                Intent intent = new Intent();
                intent.putExtra("sCallback", callbackId);
                intent.putExtra("status", "false");
                setResult(7788, intent);
                finish();
            } else {
                // 判断图片是否已经下载过
                String localName = downloadRecordDb.getFilePathBySha(imagePath);
                boolean downloaded = false;
                if (!AppUtils.isEmpty(localName)) {
                    File file = new File(localName);
                    if (file.exists()) {
                        downloaded = true;
                        Log.e("lx", "===downloadImg==已经下载==" + localName);
                        ToastUtils.show(ImageViewActivity.this, "保存成功！");
                        Intent intent = new Intent();
                        intent.putExtra("sCallback", callbackId);
                        intent.putExtra("status", "true");
                        setResult(7788, intent);
                        finish();

                    }
                }
                if (!downloaded) {
                    File dir = new File(
                            Environment.getExternalStorageDirectory(), "DCIM/Camera");
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    // The timestamp name is the fallback when imagePath is empty or the literal
                    // text "null".
                    String fileName = String.valueOf(System.currentTimeMillis())
                            + ".jpg";

                    if (imagePath != null && !imagePath.equals("")
                            && !imagePath.equals("null")) {
                        // Uses the last path segment as the file name; for example,
                        // ".../a/b/photo.png" gives "photo.png".
                        String[] names = imagePath.split("/");
                        if (names != null && names.length > 0) {
                            fileName = names[names.length - 1];
                        }
                    }

                    // Names without a known image extension get ".jpg" added; for example, "photo"
                    // becomes "photo.jpg".
                    if (!fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg")
                            && !fileName.endsWith(".gif") && !fileName.endsWith(".png")
                            && !fileName.endsWith(".bmp")) {
                        fileName = fileName + ".jpg";
                    }
                    Log.e("lx", "=========fileName===========" + fileName);

                    File file = new File(dir, fileName);
                    boolean saved;
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        // Writes at quality 100. If compress returns false or the file cannot be
                        // opened or written, saved is false and a "false" result is returned.
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        saved = false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        saved = false;
                    }
                    if (!saved) {
                        Log.e("lx", "===downloadImg==保存失败==");
                        Intent intent = new Intent();
                        intent.putExtra("sCallback", callbackId);
                        intent.putExtra("status", "false");
                        setResult(7788, intent);
                        finish();
                        return;
                    }

                    // The media scanner broadcast makes the new file show up in gallery apps.
                    Intent intentBroadcast = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file));
                    sendBroadcast(intentBroadcast);
                    ToastUtils.show(ImageViewActivity.this, "保存成功！");
                    Intent intent = new Intent();
                    intent.putExtra("sCallback", callbackId);
                    intent.putExtra("status", "true");
                    setResult(7788, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets a "false" result here; super then handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("sCallback", callbackId);
            intent.putExtra("status", "false");
            setResult(7788, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
