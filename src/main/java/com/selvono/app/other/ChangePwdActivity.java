/*
 * Password change screen with three fields that share one ChineseCharFilterWatcher and a submit
 * button. Submit validates the trimmed input, and if it passes, posts the old and new passwords as
 * a JSON body with the login session cookie. The checks run in order and stop at the first failure
 * with a toast: empty old password, empty new password, mismatch with the confirmation, length
 * outside 6 to 15, and two pattern checks. ChangePwdResponseListener handles the reply.
 */
package com.selvono.app.other;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.selvono.R;
import com.selvono.RequestConfig;
import com.selvono.net.OkHttpManager;
import com.selvono.net.library.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity implements OnClickListener {
	Context activityContext2;
	private EditText oldPwdInput, newPwdInput, confirmPwdInput;
	/**
	 * This single watcher instance is attached to all three fields.
	 */
	private TextWatcher pwdWatcher = new ChineseCharFilterWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwdchange);
		activityContext2 = this;
		initHeaderBack(R.id.pwd_header, getString(R.string.str_change_pwd));
		oldPwdInput = (EditText) findViewById(R.id.pwd_old);
		newPwdInput = (EditText) findViewById(R.id.pwd_new);
		confirmPwdInput = (EditText) findViewById(R.id.pwd_confirm);

		oldPwdInput.addTextChangedListener(pwdWatcher);
		newPwdInput.addTextChangedListener(pwdWatcher);
		confirmPwdInput.addTextChangedListener(pwdWatcher);

		findViewById(R.id.pwd_change_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pwd_change_submit:
				String oldPwd = oldPwdInput.getText().toString().trim();
				String newPwd = newPwdInput.getText().toString().trim();
				String confirmPwd = confirmPwdInput.getText().toString().trim();

				if ("".equals(oldPwd)) {
					Toast.makeText(activityContext2, getResources().getString(R.string.str_old_pwd), Toast.LENGTH_SHORT).show();
				} else if ("".equals(newPwd)) {
					Toast.makeText(activityContext2, getResources().getString(R.string.str_new_pwd), Toast.LENGTH_SHORT).show();
				} else if (!newPwd.equals(confirmPwd)) {
					Toast.makeText(activityContext2, getResources().getString(R.string.str_pwds_not_same), Toast.LENGTH_SHORT).show();
				} else if (newPwd.length() < 6 || newPwd.length() > 15) {
					Toast.makeText(activityContext2, getResources().getString(R.string.str_new_pwd_length_wrong), Toast.LENGTH_SHORT).show();
				} else if (((Pattern.compile("^[A-Za-z][A-Za-z0-9]").matcher(newPwd)).replaceAll("").trim()).equals(newPwd)) {
					Toast.makeText(activityContext2, getResources().getString(R.string.str_new_pwd_wrong), Toast.LENGTH_SHORT).show();
				} else if (!(Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$").matcher(newPwd)).matches()) {
					Toast.makeText(activityContext2, getResources().getString(R.string.str_new_pwd_wrong), Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject param = new JSONObject();

						// Unlike the checks above, the fields are read again here without trim, so
						// any surrounding spaces are sent as typed.
						param.put(RequestConfig.UpdatePwd.old.toString(), oldPwdInput.getText().toString());
						param.put("new", newPwdInput.getText().toString());

						Map<String, String> headers = new HashMap<String, String>();
						headers.put("content-Type", "application/json");
						// The Cookie header carries the login session stored in OkHttpUtils.
						headers.put("Cookie", OkHttpUtils.getInstance().xWebLoginSession);

						// postString sends the JSON text as the request body, and the header map
						// is supplied through setParams.
						OkHttpManager.request(activityContext2, OkHttpManager.REQUEST_TYPE.postString).setParams(headers).setUrl(RequestConfig.UpdatePwd.url.getValue()).setBody(param.toString()).execute(new ChangePwdResponseListener(this));

					} catch (Exception e) {
						// Any exception while building or sending is only printed, and no toast is
						// shown.
						e.printStackTrace();
					}
				}
				break;
		}
	}

	@Override
	public void finish() {
		// The keyboard hide is scheduled before the activity finishes.
		hindInput();
		super.finish();
	}

}
