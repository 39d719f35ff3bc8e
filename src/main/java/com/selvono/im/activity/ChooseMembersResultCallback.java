/*
 * Handles the reply to a member-choice request, dismissing the loading dialog first in both cases;
 * an error shows the raw JSON in a toast and leaves ChooseMembersActivity open, while success sets
 * an empty result intent with code -1 and finishes it.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.widget.Toast;

import com.selvono.msgsync.ResultCallback;
import com.selvono.widget.LoadingDialog;

import org.json.JSONObject;

final class ChooseMembersResultCallback
  implements ResultCallback
{
  final ChooseMembersActivity activity;
  private final LoadingDialog dialog;

  ChooseMembersResultCallback(ChooseMembersActivity paramChooseMembersActivity, LoadingDialog paramLoadingDialog)
  {
    this.activity = paramChooseMembersActivity;
    this.dialog = paramLoadingDialog;
  }

  @Override
  public final void onError(JSONObject paramJSONObject)
  {
    this.dialog.dismiss();
    Toast.makeText(this.activity.activityContext, paramJSONObject.toString(), 0).show();
  }

  @Override
  public final void onSuccess(JSONObject paramJSONObject)
  {
    this.dialog.dismiss();
    Intent localIntent = new Intent();
    this.activity.setResult(-1, localIntent);
    this.activity.finish();
  }
}
