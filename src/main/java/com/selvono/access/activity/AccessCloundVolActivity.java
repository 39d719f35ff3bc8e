/*
 * Runs a voice-recognition screen: tapping the record button starts the VoiceRecognizer, which
 * reports back through the RecognizerListener methods on this activity. When mode is 0, the first
 * non-empty result goes straight to the shared PathCallback and the activity closes. Otherwise
 * results pile up in strs, which TextItemAdapter shows, and ItemClickListener returns the tapped
 * one. CancelListener reports an empty error instead. The callback is fetched once in onCreate, so
 * the result path, the list click and cancel all use that same instance.
 */
package com.selvono.access.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvono.R;
import com.selvono.access.AccessInstance;
import com.selvono.access.PathCallback;
import com.selvono.access.card.RecognizerListener;
import com.selvono.access.card.VoiceRecognizer;
import com.selvono.app.other.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音识别的内层调度activity
 */
public class AccessCloundVolActivity extends BaseActivity implements View.OnClickListener, RecognizerListener {

	/**
	 * 模式：0 表示识别后直接返回结果，否则列出结果供选择
	 */
	private int mode;

	private TextView recordButton;

	private TextView statusView;

	private Animation fadeAnimation;

	private TextView loadingView;

	private ListView listView;

	private AnimationDrawable frameAnimation;

	private VoiceRecognizer recorder;

	/**
	 * Last value pushed by the recognizer through onStateChanged; onClick reads it to decide
	 * whether a tap is ignored or must first stop the running session.
	 */
	private int state = 0;// 状态
	private TextItemAdapter adapter;
	/**
	 * Accumulated results in list mode; TextItemAdapter and ItemClickListener read it by position,
	 * and the shown code only appends to it.
	 */
	List<String> strs = new ArrayList<String>();

	@Override
	public void onRecognitionStopped() {
		// Swaps the animated button for a static one and shows the fading loading text while the
		// result is awaited.
		frameAnimation.stop();
		recordButton.setBackgroundResource(2130837983);
		loadingView.setVisibility(View.VISIBLE);
		fadeAnimation.setInterpolator(new LinearInterpolator());
		loadingView.startAnimation(fadeAnimation);
		statusView.setText(R.string.access_sr_loading);
		recordButton.setBackgroundResource(R.drawable.recoder_static);
	}

	@Override
	public void onStateChanged(int state) {
		this.state = state;
	}

	Context context;

	@Override
	public void onResult(String result) {
		// 显示结果
		fadeAnimation.cancel();
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		recordButton.setBackgroundResource(2130837983);
		// A null or empty result only shows a toast; the status tip is reset in both cases.
		if (null != result && !result.equals("")) {
			// Cuts at the first full stop, so "你好。再见。" becomes "你好"; a result without a trailing
			// full stop is kept whole.
			if (result.endsWith("。")) {
				result = result.substring(0, result.indexOf("。"));
			}
			if (mode == 0) {
				if (callback != null) {
					callback.onResult(result);
				}
				this.finish();
				return;
			} else {
				strs.add(result);
				adapter.notifyDataSetChanged();
				// Scrolls to the newest entry, which is the last index after the append.
				listView.setSelection(strs.size() - 1);
			}
		} else {
			Toast.makeText(context, R.string.access_sr_none, Toast.LENGTH_SHORT).show();
		}
		statusView.setText(R.string.access_sr_tip);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.access_record_start) {
			// A tap while state is 1 is ignored; with state 2 the running session and the loading
			// animation are stopped before a new session starts.
			if (state == 1) {
				return;
			} else if (state == 2) {
				recorder.stopRecognition();
				fadeAnimation.cancel();
				loadingView.clearAnimation();
			}
			statusView.setText(R.string.access_sr_recoding);
			recordButton.setBackgroundResource(2130968598);
			// The background set just above is cast to AnimationDrawable and looped until
			// onRecognitionStopped stops it.
			frameAnimation = (AnimationDrawable) recordButton.getBackground();
			frameAnimation.setOneShot(false);
			frameAnimation.start();
			recorder.startRecognition();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selvono_accessclound);
		this.context = this;
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.accessdialog_loading);
		// The "type" extra picks the mode; when it is absent the mode is 0 and the result is
		// returned directly.
		mode = getIntent().getIntExtra("type", 0);

		initHeaderLeft(getString(R.string.app_cancel), new CancelListener(this));

		recordButton = (TextView) findViewById(R.id.access_record_start);
		recordButton.setOnClickListener(this);

		loadingView = (TextView) findViewById(R.id.access_sr_loading);
		statusView = (TextView) findViewById(R.id.access_sr_status);
		listView = (ListView) findViewById(2131427588);
		recorder = new VoiceRecognizer(this);
		recorder.setOnStateChangedListener(this);
		callback = AccessInstance.getInstance(context).getAccessCallBack();
		adapter = new TextItemAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Stops any recognition still running when the screen is destroyed.
		if (recorder != null) {
			recorder.stopRecognition();
		}
		super.onDestroy();
	}

	PathCallback callback;

}
