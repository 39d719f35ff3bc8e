/*
 * Response handler for ExperienceActivity's request for a verification code. Failure and success
 * each show a short toast with a string resource looked up by numeric id and log under the
 * yanzheng tag. The failure logs the server message and the success logs the full response.
 */
package com.selvono.app.other;

import android.util.Log;
import android.widget.Toast;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class VerifyCodeCallback implements ResponseCallback {
    final ExperienceActivity experienceActivity;

    VerifyCodeCallback(ExperienceActivity activity) {
        experienceActivity = activity;
    }

    @Override
    public final void onFailure(String s) {
        Toast.makeText(experienceActivity.context, experienceActivity.context.getResources().getString(2131165647), Toast.LENGTH_SHORT).show();
        Log.e("yanzheng", "验证获取失败   " + s);
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        Toast.makeText(experienceActivity.context, experienceActivity.context.getResources().getString(2131165646), Toast.LENGTH_SHORT).show();
        Log.e("yanzheng", "验证码获取成功     " + jsonObject.toString());
    }
}
