/*
 * Feedback entry page with three rows: dial a support phone, open the feedback form, or write an
 * email. onCreate requests the feedback system's details from the RequestConfig.OpinionSys
 * address, with the login cookie and a progress dialog, and passes the reply to
 * OpinionOneCallback. The phone and email rows act on whatever text phoneView and emailView hold
 * when tapped.
 */
package com.selvono.app.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.RequestConfig;
import com.selvono.net.OkHttpManager;
import com.selvono.net.library.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class OpinionOneActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_one);
        initHeaderBack(R.id.ll_head_back_textview, getString(R.string.opinion_feedback));

        phoneView = (TextView) findViewById(R.id.phoneView);
        emailView = (TextView) findViewById(R.id.emailView);
        phoneLayout = (RelativeLayout) findViewById(R.id.phoneLayout);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLayout);
        emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
        phoneLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);

                // The request starts only after every view field has been assigned.
                String u = RequestConfig.OpinionSys.url.getValue();
                Map<String,String>headers = new HashMap<String, String>();
				headers.put("Cookie", OkHttpUtils.getInstance().xWebLoginSession);
               
				OkHttpManager.request(activityContext, OkHttpManager.REQUEST_TYPE.get)
				.setUrl(u)
				.setHeaders(headers)
				.setShowDialog(true)
				.execute(new OpinionOneCallback(OpinionOneActivity.this));

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phoneLayout) {
            String phone = phoneView.getText().toString().trim();
            // While phoneView holds only blank text, tapping the row does nothing; ACTION_DIAL
            // opens the dialer with the number filled in and places no call.
            if (!TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        } else if (v.getId() == R.id.feedbackLayout) {
            startActivity(new Intent(this, OpinionFeedbackActivity.class));
        } else if (v.getId() == R.id.emailLayout) {
            String email = emailView.getText().toString().trim();
            if (!TextUtils.isEmpty(email)) {

                // A mailto URI with ACTION_SENDTO limits the chooser to email apps; the subject
                // comes from mail_subject and the body starts empty.
                final Uri mailTo = Uri.parse("mailto:" + email);
                final Intent email1 = new Intent(Intent.ACTION_SENDTO, mailTo);
                // 邮件的主题和内容
                email1.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.mail_subject));
                email1.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(email1, getResources().getString(R.string.choseEmailApp)));
            }
        }
    }

    TextView emailView;

    TextView phoneView;

    private RelativeLayout phoneLayout;

    private RelativeLayout feedbackLayout;

    private RelativeLayout emailLayout;
}
