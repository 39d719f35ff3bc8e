/*
 * Click handler on the experience chooser that opens LoginActivity with the second fixed demo
 * account's credentials and isauto set to true.
 */
package com.selvono.app.other;

import android.content.Intent;
import android.view.View;

import com.selvono.R;
import com.selvono.app.login.view.LoginActivity;

final class ExperienceLoginSecondListener implements View.OnClickListener {
    final ExperienceActivity_chose chooseActivity;

    ExperienceLoginSecondListener(ExperienceActivity_chose activity_chose) {
        chooseActivity = activity_chose;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("UserName", "demouser2");
        intent.putExtra("UserPwd", "PASSWORD_PLACEHOLDER");
        intent.putExtra("isauto", true);
        intent.setClass(chooseActivity, LoginActivity.class);
        chooseActivity.startActivity(intent);
        // Called after startActivity so it applies to this launch. Unlike the first demo button,
        // both the incoming and the outgoing screen use the scale animation.
        chooseActivity.overridePendingTransition(R.anim.experience_my_scale, R.anim.experience_my_scale);
    }
}
