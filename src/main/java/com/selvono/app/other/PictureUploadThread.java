/*
 * Loads a picked photo in the background: it records the path and File on the location activity,
 * decodes a downsampled bitmap, and reports the outcome to the activity's handler. Message 1001 is
 * sent when a bitmap was decoded and 1002 when decoding returned null; exceptions are only
 * printed, so no message is sent in that case.
 */
package com.selvono.app.other;

import com.selvono.access.card.BitmapUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Loads the picked photo and notifies the handler.
 *
 */
final class PictureUploadThread extends Thread
{

	private final String imgPath;

	final PictureSelectCallback owner;


	PictureUploadThread(PictureSelectCallback owner, String imgPath)
	{
		super();
		this.owner = owner;
		this.imgPath = imgPath;
	}

	@Override
	public void run()
	{
		owner.owner.activity.picturePath = imgPath;
		owner.owner.activity.photoFile = new File(imgPath);
		JSONObject photoParams = new JSONObject();
		try
		{
			photoParams.put("imgName", owner.owner.activity.photoFile.getName());
			photoParams.put("size", owner.owner.activity.photoFile.length());
			photoParams.put("imgPath", imgPath);

			try
			{
				owner.owner.activity.photoBitmap = BitmapUtils.decodeSampledBitmap(imgPath, 480);
				if (owner.owner.activity.photoBitmap != null)
				{
					owner.owner.activity.handler.obtainMessage(1001).sendToTarget();
				}
				else
				{
					owner.owner.activity.handler.obtainMessage(1002).sendToTarget();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
