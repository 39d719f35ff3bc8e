/*
 * Response handler for ExperienceActivity's verification request. On failure it shows the
 * verification-failed string and logs the server message under the yanzheng tag. On success it
 * shows the verification-correct string and opens ExperienceActivity_chose.
 */
package com.selvono.app.other;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.selvono.R;
import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class ExperienceVerifyCallback implements ResponseCallback {
    final ExperienceActivity experienceActivity;

    ExperienceVerifyCallback(ExperienceActivity activity) {
        experienceActivity = activity;
    }

    @Override
    public final void onFailure(String s) {
        Toast.makeText(experienceActivity.context, experienceActivity.context.getResources().getString(R.string.experience_Vertify_fault), Toast.LENGTH_SHORT).show();
        Log.e("yanzheng", "验证验证失败   " + s);
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        Toast.makeText(experienceActivity.context, experienceActivity.context.getResources().getString(R.string.experience_Vertify_correct), Toast.LENGTH_SHORT).show();
        // ExperienceActivity is not finished here, so it stays beneath the chooser on the back
        // stack.
        Intent intent = new Intent(experienceActivity, com.selvono.app.other.ExperienceActivity_chose.class);
        experienceActivity.startActivity(intent);
    }
}
