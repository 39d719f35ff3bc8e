package com.selvono.app.other;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.selvono.R;
import com.selvono.RequestConfig.UpdateEmpInfo;
import com.selvono.net.OkHttpManager;
import com.selvono.net.ResponseCallback;
import com.selvono.net.library.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号或邮箱：标题（extra "title"）决定修改哪一项，"id"为用户ID。
 * 成功后返回结果码1（手机号）或2（邮箱），新值放在"data"里。
 */
public class EditpeopleActivity_next extends BaseActivity {

	Context context;
	// 输入的新手机号或邮箱
	EditText inputField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editpeople_next_activity);
		context = this;
		initHeaderWithRight(R.id.editpeople_next_header, getIntent().getStringExtra("title"),
				getString(R.string.save), new EditTitleActionListener(this));
		inputField = (EditText) findViewById(R.id.editpeople_next_input);
		String value = getIntent().getStringExtra("value");
		if (value != null) {
			inputField.setText(value);
			inputField.setSelection(value.length());
		}
	}

	// 修改资料的请求头：用户ID加上要修改的一项
	private Map<String, String> updateHeaders(UpdateEmpInfo field) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put(UpdateEmpInfo.id.toString(), getIntent().getStringExtra("id"));
		headers.put(field.toString(), inputField.getText().toString());
		return headers;
	}

	/**
	 * 修改手机号
	 */
	final void changePhone() {
		OkHttpManager.request(context, OkHttpManager.REQUEST_TYPE.post).setShowDialog(true)
				.setUrl(UpdateEmpInfo.url.getValue()).setHeaders(updateHeaders(UpdateEmpInfo.phone))
				.execute(new PhoneUpdateResponseListener(this));
	}

	/**
	 * 修改邮箱
	 */
	final void changeMail() {
		OkHttpManager.request(context, OkHttpManager.REQUEST_TYPE.post).setShowDialog(true)
				.setUrl(UpdateEmpInfo.url.getValue()).setHeaders(updateHeaders(UpdateEmpInfo.email))
				.execute(new MailUpdateResponseListener(this));
	}

	// 把修改的一项同步到CRM
	private void updateCrm(String key, ResponseCallback callback) {
		JSONObject body = new JSONObject();
		try {
			body.put(key, inputField.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("content-Type", "application/json");
		headers.put("Cookie", OkHttpUtils.getInstance().xWebLoginSession);
		OkHttpManager.request(context, OkHttpManager.REQUEST_TYPE.put)
				.setUrl("https://api.example/xweb/v1/staffs/update-staff")
				.setHeaders(headers).setBody(body.toString()).execute(callback);
	}

	/**
	 * 把新手机号同步到CRM
	 */
	final void changpwd_phone_crm() {
		updateCrm("phone", new PhoneCrmLogListener(this));
	}

	/**
	 * 把新邮箱同步到CRM
	 */
	final void changpwd_email_crm() {
		updateCrm("email", new PhoneLogListener(this));
	}
}
