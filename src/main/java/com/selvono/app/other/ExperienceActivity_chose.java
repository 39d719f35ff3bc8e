package com.selvono.app.other;

import android.app.Activity;
import android.os.Bundle;

import com.selvono.R;

/**
 * 选择体验账号：两个入口各带一个体验账号去登录页。
 */
public class ExperienceActivity_chose extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_chose_activity);
		findViewById(R.id.experience_login_first).setOnClickListener(new ExperienceLoginFirstListener(this));
		findViewById(R.id.experience_login_second).setOnClickListener(new ExperienceLoginSecondListener(this));
	}
}
