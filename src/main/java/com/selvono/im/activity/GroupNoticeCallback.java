/*
 * Shows a group's notice from the detail object's remark, using a fixed placeholder string when
 * remark is missing or empty, and keeps it in GroupInfoActivity.notice. A reply without detail
 * only prints the stack trace and leaves the text unchanged; errors are ignored.
 */
package com.selvono.im.activity;

import android.util.Log;

import com.selvono.msgsync.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupNoticeCallback
  implements ResultCallback
{
  final GroupInfoActivity activity;

  GroupNoticeCallback(GroupInfoActivity paramGroupInfoActivity)
  {
    this.activity = paramGroupInfoActivity;
  }

  @Override
  public final void onError(JSONObject paramJSONObject)
  {
  }

  @Override
  public final void onSuccess(JSONObject paramJSONObject)
  {
    Log.e("ss", paramJSONObject.toString());
    try
    {
      JSONObject localJSONObject = paramJSONObject.getJSONObject("detail");
      this.activity.notice = localJSONObject.optString("remark", "暂无群公告");
      if ("".equals(this.activity.notice))
        this.activity.notice = "暂无群公告";
      this.activity.noticeText.setText(this.activity.notice);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
