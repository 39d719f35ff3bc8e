/*
 * Collects a feedback text and a contact phone number and posts them as one JSON string to the
 * feedback service. Each of the four checkboxes has its own change listener. appendCheckedOptions
 * rebuilds the content box from the labels of whichever boxes are checked. On submit, an empty
 * content or phone field stops with a toast. Otherwise the fields go into a JSON object sent as
 * the jsonparm form parameter with the login session cookie, and OpinionFeedbackCallback handles
 * the reply. showMessageDialog builds a dialog with one OK button.
 */
package com.selvono.app.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvono.R;
import com.selvono.AppContext;
import com.selvono.net.OkHttpManager;
import com.selvono.net.library.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class OpinionFeedbackActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    private Button submitButton;

    EditText contentInput;

    private EditText phoneInput;

    private Map<String, String> requestParams = new HashMap<String, String>();

    TextView option1Label, option2Label, option3Label, option4Label;

    CheckBox option1Check, option2Check, option3Check, option4Check;

    /** 把选中的选项文字填入内容输入框 */
    static void appendCheckedOptions(OpinionFeedbackActivity activity) {
        // Rebuilds the text from scratch in order 1 to 4, each checked label followed by a comma,
        // and replaces whatever was typed. With boxes 2 and 4 checked it reads the second label, a
        // comma, the fourth label and a comma; with none checked it becomes empty.
        String text = "";
        if (activity.option1Check.isChecked()) {
            text = "" + activity.option1Label.getText() + ",";
        }
        if (activity.option2Check.isChecked()) {
            text = text + activity.option2Label.getText() + ",";
        }
        if (activity.option3Check.isChecked()) {
            text = text + activity.option3Label.getText() + ",";
        }
        String content = activity.option4Check.isChecked() ? text + activity.option4Label.getText() + "," : text;
        activity.contentInput.setText(content);
        // Moves the cursor to the end so further typing continues after the inserted options.
        activity.contentInput.setSelection(activity.contentInput.getText().length());
    }

    static void showMessageDialog(OpinionFeedbackActivity activity, String message, DialogInterface.OnClickListener listener) {
        // The passed listener runs when OK is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(2131165316));
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 键盘弹出时平移窗口
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_opinion_feedback);
        context = this;
        option1Check = (CheckBox) findViewById(R.id.checkbox_feedback_1);
        option1Label = (TextView) findViewById(R.id.tv_feedback_1);
        option1Check.setOnCheckedChangeListener(new OpinionFeedbackCheckedListenerA(this));

        option2Check = (CheckBox) findViewById(R.id.checkbox_feedback_2);
        option2Label = (TextView) findViewById(R.id.tv_feedback_2);
        option2Check.setOnCheckedChangeListener(new OpinionFeedbackCheckedListenerB(this));

        option3Check = (CheckBox) findViewById(R.id.checkbox_feedback_3);
        option3Label = (TextView) findViewById(R.id.tv_feedback_3);
        option3Check.setOnCheckedChangeListener(new OpinionFeedbackCheckedListenerC(this));

        option4Check = (CheckBox) findViewById(R.id.checkbox_feedback_4);
        option4Label = (TextView) findViewById(R.id.tv_feedback_4);
        option4Check.setOnCheckedChangeListener(new OpinionFeedbackCheckedListenerD(this));

        initHeaderBack(R.id.ll_head_back_textview, context.getResources().getString(R.string.opinion_feedback));
        contentInput = (EditText) findViewById(R.id.opinion_feedback_content);
        phoneInput = (EditText) findViewById(R.id.opinion_feedback_phone);
        submitButton = (Button) findViewById(R.id.btn_opinion_feedback_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_opinion_feedback_submit: // 提交
            // Only a literal empty string blocks submission; text made only of spaces passes this
            // check.
            if (contentInput.getText().toString().equals("")) {
                Toast.makeText(context, context.getResources().getString(R.string.onFocusWarning), Toast.LENGTH_SHORT).show();
                break;
            }
            if (phoneInput.getText().toString().equals("")) {
                Toast.makeText(context, context.getResources().getString(R.string.phoneNumber), Toast.LENGTH_SHORT).show();
                break;
            }

            if (phoneInput.getText().toString().equals(""))
                break;
            if (phoneInput.getText().toString().equals(""))
                break;
            // The whole body travels as one form parameter whose value is the JSON text.
            Map<String, String> params = new HashMap<String, String>();
            JSONObject json = new JSONObject();
            try {
                json.put("appId", "YOUR_APP_ID");
                json.put("fromSys", "android");
                // If the user name is null, JSONObject.put removes the linkPerop key instead of
                // failing.
                json.put("linkPerop", AppContext.getInstance().getUserName());
                json.put("phone", phoneInput.getText().toString());
                json.put("content", contentInput.getText().toString());
                json.put("packageName", context.getPackageName());
                params.put("jsonparm", json.toString());
            } catch (Exception e) {
                // If building the JSON fails, the request below is still sent, and params may then
                // lack jsonparm.
                e.printStackTrace();
            }
           
            Map<String,String>headers=new HashMap<String, String>();
            headers.put("content-Type", "application/json");
			// The cookie carries the login session held by the OkHttpUtils singleton.
			headers.put("Cookie", OkHttpUtils.getInstance().xWebLoginSession);
            OkHttpManager.request(context, OkHttpManager.REQUEST_TYPE.post)
					.setParams(params)
					.setUrl("https://api.example/mxm//api/v1/feedback")
					.setHeaders(headers)
					.execute(new OpinionFeedbackCallback(this));
            break;
        default:
            break;
        }
    }

}
