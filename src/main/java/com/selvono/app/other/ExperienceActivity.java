package com.selvono.app.other;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.net.OkHttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体验账号：输入手机号获取验证码，验证通过后进入体验账号选择页（ExperienceActivity_chose）。
 */
public class ExperienceActivity extends Activity {

	Context context;
	// 手机号输入框
	EditText validInput;
	// 验证码输入框
	EditText mobileInput;
	// 获取验证码按钮
	TextView getCodeButton;
	// 获取验证码后的60秒倒计时
	VerifyCodeCountDownTimer validCodeTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_activity);
		context = this;
		validInput = (EditText) findViewById(R.id.experience_phone);
		mobileInput = (EditText) findViewById(R.id.experience_code);
		getCodeButton = (TextView) findViewById(R.id.experience_get_code);
		validCodeTimer = new VerifyCodeCountDownTimer(this);
		getCodeButton.setOnClickListener(new PhoneVerifyClickListener(this));
		findViewById(R.id.experience_submit).setOnClickListener(new ExperienceSubmitClickListener(this));
	}

	/**
	 * 给手机号发送验证码
	 */
	final void checkMobileValid(String phone) {
		JSONObject json = new JSONObject();
		try {
			json.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpManager.request(context, OkHttpManager.REQUEST_TYPE.postString).setShowDialog(true)
				.setUrl("https://portal.example//xweb/api/v2/shortMessage/getValidateCodeByLogin")
				.setBody(json.toString()).execute(new VerifyCodeCallback(this));
	}

	/**
	 * 校验手机号和验证码，通过后进入体验账号选择页
	 */
	final void registerAccount(String phone, String code) {
		JSONObject json = new JSONObject();
		try {
			json.put("phone", phone);
			json.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpManager.request(context, OkHttpManager.REQUEST_TYPE.postString).setShowDialog(true)
				.setUrl("https://portal.example//xweb/api/v2/shortMessage/checkValidateCode")
				.setBody(json.toString()).execute(new ExperienceVerifyCallback(this));
	}
}
