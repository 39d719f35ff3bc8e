/*
 * Dialog that records an AMR voice clip, plays it back, and reports "path@duration" to the shared
 * PathCallback. Taps on the status icon step through the cycle PREPARE → RECORDING → READY →
 * PLAYING → READY. While recording, a Timer runs RecordTimerTask every second; while playing,
 * RecordTickThread runs; uiHandler redraws the minutes and seconds fields on each message. The
 * three-argument constructor opens an existing file in playback mode, starting at READY with its
 * duration measured. Cancel and reset send onError(""), OK sends the result, and dismiss first
 * stops any recording or playback.
 */
package com.selvono.access.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.access.AccessInstance;
import com.selvono.access.PathCallback;
import com.selvono.im.util.VoiceRecorder;
import com.selvono.net.FilePathUtils;

import java.math.BigDecimal;
import java.util.Timer;

@SuppressLint("HandlerLeak")
public class AccessRecordDialog extends Dialog implements View.OnClickListener {
	public static final int PREPARE = 0;
	public static final int RECORDING = 1;
	public static final int READY = 2;
	public static final int PLAYING = 3;

	public Context mContext;

	private Button actionButton;

	private String filePath;

	TextView timeView, statusView;

	int minutes;

	ImageView recordIcon;

	/**
	 * Current step of the record/play cycle, one of the four constants above; onClick and dismiss
	 * branch on it.
	 */
	int state = PREPARE;

	private VoiceRecorder recorder;

	private Timer timer;

	protected String tag = getClass().getName().toString();

	/**
	 * True when the dialog is opened on an existing file; the controls area then cannot reset it
	 * to record again.
	 */
	private boolean playbackMode = false;// 录音结果展示

	/**
	 * Set only while playing; releasePlayer nulls it, so the handler and dismiss skip it
	 * afterwards.
	 */
	private MediaPlayer player;

	// 秒数
	int seconds = 0;
	/**
	 * Ignores the message content and redraws the time from minutes and seconds. In PLAYING, a
	 * current position of -1 is taken as finished and returns the dialog to READY.
	 */
	Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (state == RECORDING) {// 录音中
				timeView.setText(String.format("%02d'%02d''", minutes, seconds));
			} else if (state == PLAYING) {// 播放中
				timeView.setText(String.format("%02d'%02d''", minutes, seconds));
				if (player != null && player.getCurrentPosition() == -1) {
					recordIcon.setImageResource(R.drawable.card_record_play);
					state = READY;
					releasePlayer();
					statusView.setText(mContext.getString(R.string.plugins_modiy_msg1));
				}
			}
		}
	};

	private String timeText;

	private LinearLayout controlsLayout;

	public AccessRecordDialog(Context context, int theme, String file) {
		super(context, theme);
		this.filePath = file;
		mContext = context;
		playbackMode = true;
		state = READY;
		initView();
	}

	public AccessRecordDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initView();
	}

	private void initView() {
		setContentView(R.layout.access_record_dialog);
		LayoutParams params = this.getWindow().getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		controlsLayout = (LinearLayout) findViewById(R.id.record_controls);// 结果界面
		timeView = (TextView) findViewById(R.id.record_time);// 时间
		recordIcon = (ImageView) findViewById(R.id.record_status_icon);// 播放
		recordIcon.setOnClickListener(this);// 播放录音
		recordIcon.setImageResource(R.drawable.card_record_start);
		statusView = (TextView) findViewById(R.id.record_status_txt);// 录音状态
		actionButton = (Button) findViewById(R.id.record_ok);// 确定
		actionButton.setOnClickListener(this);

		findViewById(R.id.record_cancel).setOnClickListener(this);// 录音取消
		findViewById(R.id.record_reset).setOnClickListener(this);// 重试
		controlsLayout.findViewById(R.id.record_recoder_line).setVisibility(View.GONE);// 录音时长
		if (playbackMode) {
			statusView.setText(mContext.getString(R.string.plugins_modiy_msg1));
			recordIcon.setImageResource(R.drawable.card_record_play);
			findViewById(R.id.record_tips_txt).setVisibility(View.GONE);

			// A local player is used only to read the duration and is released at once, so the
			// player field stays null.
			try {
				MediaPlayer player = new MediaPlayer();
				player.setDataSource(filePath);
				player.prepare();
				// 四舍五入
				double secondd = player.getDuration() * 0.001;
				// Seconds are rounded half up and taken modulo 60, while minutes are truncated.
				// For example, 125600 ms gives 125.6 → 126 % 60 = 6 seconds, and 125600/1000/60 =
				// 2 minutes, shown as 02'06''.
				seconds = new BigDecimal("" + secondd).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() % 60;
				minutes = player.getDuration() / 1000 / 60;
				controlsLayout.setVisibility(View.VISIBLE);
				timeText = String.format("%02d'%02d''", minutes, seconds);
				Log.e("yanzheng", "录音时长     " + player.getDuration() + " mMinute:" + minutes + " mSecond:" + seconds);
				timeView.setText(timeText);
				player.release();
			} catch (Exception e) {
				e.printStackTrace();
				recordIcon.setVisibility(View.GONE);
				controlsLayout.setVisibility(View.GONE);
				statusView.setText(mContext.getString(2131165343));
			}
		} else {
			// Invisible rather than gone, so the area keeps its space in the layout until
			// recording starts.
			controlsLayout.setVisibility(View.INVISIBLE);
			controlsLayout.setOnClickListener(this);
		}
		recorder = VoiceRecorder.getInstance();// 获得声音录制对象
	}

	void releasePlayer() {
		if (player != null) {
			try {
				// Nulling after release lets later calls and the handler check skip a released
				// player.
				player.release();
				player = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void dismiss() {
		try {
			// A recording is stopped and its timer cancelled before the window closes, and a
			// playing clip is released.
			if (state == RECORDING) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				recorder.stopRecording();
			}
			if (state == PLAYING) {
				releasePlayer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.dismiss();
	}

	/** 录音时长 */
	public int getRecodeTime() {
		// Converts the stored minutes and seconds to total seconds and multiplies by 60, e.g.
		// 01'05'' gives 65 × 60 = 3900. This is the number after "@" in the result.
		return (seconds + minutes * 60) * 60;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.record_cancel || view.getId() == R.id.record_reset) {
			PathCallback accessCallBack = AccessInstance.getInstance(mContext).getAccessCallBack();
			if (accessCallBack != null) {
				accessCallBack.onError("");
			}
			dismiss();
		} else if (view.getId() == R.id.record_ok) {//保存
			// PREPARE and RECORDING both leave OK without effect, so a result is sent only once a
			// clip is stopped or loaded.
			if (state < READY) { // 0,1
				return;
			}
			if (state == RECORDING) {
				recorder.stopRecording();
			}
			if (state == PLAYING) {
				releasePlayer();
			}
			PathCallback accessCallBack = AccessInstance.getInstance(mContext).getAccessCallBack();
			if (accessCallBack != null) {
				// The result is the file path, "@", then getRecodeTime, e.g. ".../clip.amr@3900".
				accessCallBack.onResult(filePath+"@"+getRecodeTime());
			}
			dismiss();
		} else if (view.getId() == R.id.record_controls) {
			// Re-recording is offered only for a fresh recording and not mid-recording; the old
			// file path is replaced when the next recording starts.
			if (!playbackMode && state != RECORDING) {
				if (state == PLAYING) {
					releasePlayer();
				}
				state = PREPARE;
				statusView.setText(mContext.getString(R.string.plugins_modiy_msg3));
				recordIcon.setImageResource(R.drawable.card_record_start);
				controlsLayout.setVisibility(View.INVISIBLE);
				// Grey text marks OK as unavailable until a new clip is stopped.
				actionButton.setTextColor(Color.parseColor("#aaaaaa"));
				controlsLayout.findViewById(R.id.record_recoder_line).setVisibility(View.GONE);
			}
		} else if (view.getId() == R.id.record_status_icon) {
			switch (state) {
			case PREPARE:
				state = RECORDING;
				releasePlayer();
				// The file name is the current time in milliseconds under the default record path,
				// so each take gets a new file.
				filePath = FilePathUtils.getInstance().getDefaultRecordPath() + "/" + System.currentTimeMillis() + ".amr";// 默认路径
				recorder.startRecording(filePath);// 开始录音
				minutes = seconds = 0;
				timer = new Timer();
				timeView.setText("00'00''");
				// The first tick runs at once and then every 1000 ms, until the RECORDING case or
				// dismiss cancels it.
				timer.schedule(new RecordTimerTask(AccessRecordDialog.this), 0, 1000);// 定义一个任务，每秒执行一次
				statusView.setText(mContext.getString(R.string.plugins_modiy_msg4));
				recordIcon.setImageResource(R.drawable.card_record_pause);
				controlsLayout.setVisibility(View.VISIBLE);
				break;
			case RECORDING:
				state = READY;
				// A new Timer is created for each recording, so this one is cancelled and dropped
				// here.
				timer.cancel();
				timer = null;

				recorder.stopRecording();// 结束录音
				statusView.setText(mContext.getString(R.string.plugins_modiy_msg1));
				recordIcon.setImageResource(R.drawable.card_record_play);
				// Blue text marks OK as usable now that a clip exists.
				actionButton.setTextColor(Color.parseColor("#3c8dda"));
				controlsLayout.findViewById(R.id.record_recoder_line).setVisibility(View.VISIBLE);
				break;
			case READY:
				state = PLAYING;
				try {
					player = new MediaPlayer();// 播放录音
					player.setDataSource(filePath);
					player.setOnCompletionListener(new RecordCompletionListener(this));// 操作事件
					player.prepare();
					player.start();// 开始播放
				} catch (Exception e) {
					e.printStackTrace();
				}
				timeView.setText(String.format("%02d'%02d''", minutes, seconds));
				RecordTickThread recordTick = new RecordTickThread(this);// 开始一个线程
				recordTick.start();
				statusView.setText(mContext.getString(2131165346));
				recordIcon.setImageResource(R.drawable.card_record_pause);
				break;
			case PLAYING:
				// Stopping playback early keeps the clip, so OK and play stay available.
				state = READY;
				releasePlayer();
				statusView.setText(mContext.getString(R.string.plugins_modiy_msg1));
				recordIcon.setImageResource(R.drawable.card_record_play);
				timeView.setText(String.format("%02d'%02d''", minutes, seconds));
			default:
				break;
			}
		}
	}

}
