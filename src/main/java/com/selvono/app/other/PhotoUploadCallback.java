/*
 * Receives the result of the photo upload for the location screen. On success the returned file id
 * is kept in picFileId and the sign request is sent through staff_signs; on failure a toast is
 * shown and the error logged, and no sign request is made.
 */
package com.selvono.app.other;

import android.util.Log;
import android.widget.Toast;

import com.selvono.R;
import com.selvono.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片上传结果回调
 *
 */
final class PhotoUploadCallback implements ResponseCallback
{

	final LocationActivity activity;


	PhotoUploadCallback(LocationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject startJobData)
	{
		try{
			// optString yields an empty string when the response has no "fId".
			activity.picFileId = startJobData.optString("fId");
		}catch(Exception e){
			e.printStackTrace();
		}

		Log.e("yanzheng", "照片上传成功     "+startJobData.toString());
		activity.staff_signs();

	}

	@Override
	public void onFailure(String errMsg)
	{
		JSONObject startJobData = new JSONObject();
		try
		{
			startJobData.put("status", "1");
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		Toast.makeText(activity.context, activity.context.getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_SHORT).show();
		Log.e("yanzheng", "照片上传失败   " + errMsg);

	}
}
