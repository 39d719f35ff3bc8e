/*
 * Downloads an image from a URL, saves it under a file name derived from that URL in the default
 * image folder, decodes it back from that file and shows it in an ImageView. The task's
 * doInBackground step runs loadImage, and its onPostExecute step receives the returned bitmap.
 * That step sets the bitmap on the view only if the view's tag still equals the file name, and it
 * always caches the bitmap under that name.
 */
package com.selvono.im.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selvono.msgsync.Http;
import com.selvono.utils.AsyncTask;
import com.selvono.utils.LogUtil;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public final class ImageDownloadTask extends AsyncTask {
	
	private String url;
	private String fileName;
	private ImageUtil.IMAGE_TYPE imageType;//if it is another user's head image, then scale and round it
	private ImageView imageView;
	private Bitmap defaultBitmap;
	
	
	public ImageDownloadTask(String url , ImageView imageView , Bitmap defaultBitmap , ImageUtil.IMAGE_TYPE imageType){
		this.url = url;
		this.imageView = imageView;
		this.defaultBitmap = defaultBitmap;
		this.imageType = imageType;
		
		// The file name is used in three places: the on-disk path, the view-tag check and the
		// cache key.
		fileName = ImageUtil.getFileNameFromUrl(url);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.loadImage();
	}
	
	private Bitmap loadImage(){
		Bitmap bitmap = null;
		try{
			HttpGet request = new HttpGet(url);
			HttpResponse response = Http.getClient().execute(request, Http.getHttpContext());
			InputStream inputStream = response.getEntity().getContent();
			String filePath = FilePathUtils.getIntance(imageView.getContext()).getDefaultImageFilePath() + "/" + fileName;
			imageView.getContext();
			ImageUtil.writeToSDCard(filePath, inputStream);
			bitmap = ImageUtil.getImage(filePath);
		}catch(Exception e){
			LogUtil.exception(e);
		}
		
		// Any download, write or decode failure leaves bitmap null and falls back to
		// defaultBitmap. That fallback may itself be null.
		if(bitmap == null){
			bitmap = defaultBitmap;
		}else{
			// Only OTHER_HEAD images are resized to an OTHER_HEAD_SIZE square. The square copy is
			// saved to the contact folder before the corners are rounded, so the saved file is not
			// rounded.
			if(imageType == ImageUtil.IMAGE_TYPE.OTHER_HEAD){
				bitmap = Bitmap.createScaledBitmap(bitmap, ImageUtil.OTHER_HEAD_SIZE , ImageUtil.OTHER_HEAD_SIZE, true);
				String contactPath = FilePathUtils.getIntance(imageView.getContext()).getContactImageFilePath() + "/" + fileName;
				ImageUtil.saveImage(imageView.getContext(), contactPath, bitmap);//缓存 缩放后的头像
				bitmap = ImageUtil.toRoundCorner(bitmap, ImageUtil.HEAD_CORNER_PIX);
			}
		}
		
		return bitmap;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		// If the view has since been tagged for another image, it is left untouched, but the
		// bitmap is still cached.
		if(fileName.equals(imageView.getTag())){
			imageView.setImageBitmap(bitmap);
		}
		BitmapCache.getCache().put(fileName, bitmap);
	}

}
