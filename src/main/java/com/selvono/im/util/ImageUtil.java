package com.selvono.im.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selvono.AppContext;
import com.selvono.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片工具：按尺寸读取、保存、圆角、显示（内存缓存 -> 本地文件 -> 下载）
 */
public final class ImageUtil {

	/** 图片用途 */
	public enum IMAGE_TYPE {
		/** 自己的头像 */
		ME_HEAD,
		/** 别人的头像：缩放成 OTHER_HEAD_SIZE 的正方形并做圆角 */
		OTHER_HEAD,
		/** 聊天图片 */
		CHAT_IMG
	}

	/** 发送图片的最大宽度 */
	public static final int MAX_WIDTH = 720;
	/** 发送图片的最大高度 */
	public static final int MAX_HEIGHT = 1280;
	/** 别人头像的边长(像素) */
	public static final int OTHER_HEAD_SIZE = 96;
	/** 头像圆角半径(像素) */
	public static final int HEAD_CORNER_PIX = 8;

	private ImageUtil() {
	}

	/**
	 * 显示图片：path 可以是本地文件路径或网络地址。
	 * 先取内存缓存，再取本地文件（网络图片下载后存在图片目录，别人的头像存在联系人目录），
	 * 都没有时先显示默认图，网络图片再后台下载。
	 */
	public static void setImage(ImageView imageView, String path, Bitmap defaultBitmap, IMAGE_TYPE imageType) {
		if (TextUtils.isEmpty(path)) {
			imageView.setImageBitmap(defaultBitmap);
			return;
		}
		boolean remote = path.startsWith("http://") || path.startsWith("https://");
		// 本地文件的缓存带上大小和修改时间，文件写完或改动后不会取到旧图
		File local = new File(path);
		String key = remote ? getFileNameFromUrl(path)
				: path + "#" + local.length() + "#" + local.lastModified();
		Bitmap bitmap = BitmapCache.getCache().get(key);
		if (bitmap == null) {
			bitmap = remote ? loadDownloaded(imageView.getContext(), key, imageType)
					: getImage(path, MAX_WIDTH, MAX_HEIGHT);
			if (bitmap != null) {
				BitmapCache.getCache().put(key, bitmap);
			}
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageBitmap(defaultBitmap);
		if (remote) {
			// 下载完成时只在 tag 未变的情况下显示
			imageView.setTag(key);
			new ImageDownloadTask(path, imageView, defaultBitmap, imageType).execute();
		}
	}

	/**
	 * 同上，默认图为资源ID
	 */
	public static void setImage(ImageView imageView, String path, int defaultResId, IMAGE_TYPE imageType) {
		Bitmap defaultBitmap = BitmapFactory.decodeResource(imageView.getResources(), defaultResId);
		setImage(imageView, path, defaultBitmap, imageType);
	}

	/** 已下载到本地的网络图片；别人的头像取联系人目录中缩放过的文件再做圆角 */
	private static Bitmap loadDownloaded(Context context, String fileName, IMAGE_TYPE imageType) {
		FilePathUtils paths = FilePathUtils.getIntance(context);
		if (imageType == IMAGE_TYPE.OTHER_HEAD) {
			File contactFile = new File(paths.getContactImageFilePath(), fileName);
			if (contactFile.exists()) {
				Bitmap bitmap = getImage(contactFile.getPath());
				return bitmap == null ? null : toRoundCorner(bitmap, HEAD_CORNER_PIX);
			}
			return null;
		}
		File file = new File(paths.getDefaultImageFilePath(), fileName);
		return file.exists() ? getImage(file.getPath(), MAX_WIDTH, MAX_HEIGHT) : null;
	}

	/**
	 * 删除缓存的图片（内存和本地文件），下次显示时重新下载
	 */
	public static void remove(Context context, String url, IMAGE_TYPE imageType) {
		String fileName = getFileNameFromUrl(url);
		BitmapCache.getCache().remove(fileName);
		FilePathUtils paths = FilePathUtils.getIntance(context);
		deleteTempFile(new File(paths.getDefaultImageFilePath(), fileName).getPath());
		if (imageType == IMAGE_TYPE.OTHER_HEAD) {
			deleteTempFile(new File(paths.getContactImageFilePath(), fileName).getPath());
		}
	}

	/** 地址最后一个 "/" 之后的部分 */
	public static String getFileNameFromUrl(String url) {
		if (url == null) {
			return "";
		}
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** 读取原图，失败返回 null */
	public static Bitmap getImage(String path) {
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			LogUtil.exception(e);
			return null;
		}
	}

	/**
	 * 读取图片并等比缩小到 maxWidth x maxHeight 以内，失败返回 null
	 */
	public static Bitmap getImage(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// 先按2的倍数采样，减少内存
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= maxWidth
				&& options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			LogUtil.exception(e);
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width <= maxWidth && height <= maxHeight) {
			return bitmap;
		}
		float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
				Math.max(1, Math.round(height * scale)), true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/** 保存为 PNG */
	public static void saveImage(Context context, String path, Bitmap bitmap) {
		save(path, bitmap, Bitmap.CompressFormat.PNG, 100);
	}

	/** 压缩保存（JPEG，质量80） */
	public static void saveImageCompress(Context context, String path, Bitmap bitmap) {
		save(path, bitmap, Bitmap.CompressFormat.JPEG, 80);
	}

	private static void save(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		if (bitmap == null) {
			return;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(format, quality, out);
			out.flush();
		} catch (IOException e) {
			LogUtil.exception(e);
		} finally {
			closeQuietly(out);
		}
	}

	/** 把输入流写入文件，写完关闭输入流 */
	public static void writeToSDCard(String path, InputStream inputStream) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			closeQuietly(out);
			inputStream.close();
		}
	}

	/** 圆角图片 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** 拍照图片的存放目录 */
	public static File getAlbumDir() {
		AppContext app = AppContext.getInstance();
		File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(app.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 删除临时文件（如取消拍照时的空文件） */
	public static void deleteTempFile(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	private static void closeQuietly(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				LogUtil.exception(e);
			}
		}
	}
}
