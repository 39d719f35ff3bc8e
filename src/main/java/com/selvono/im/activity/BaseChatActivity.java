/*
 * Drives a chat screen with text entry, four emoji pages, an attachment grid and hold-to-record
 * voice notes, and hands every outgoing item to the abstract sendMessage as a type flag ("IM_txt",
 * "IM_img", "IM_file" or "IM_audio") plus a payload. onCreate finds the views and builds the emoji
 * and attachment grids, then resolves the chat partner through initTitleBar and restores any saved
 * draft; onDestroy broadcasts the draft when it changed. Panel visibility depends on the shared
 * flags expressionShown, moreShown and sendingVoice, which viewGone and showInput reset. Recording
 * permission is probed first: tapping img_keyboard starts a test recording, and the next press on
 * btn_record checks that the test file exists before real recording is allowed. Camera, picker and
 * chooser results come back through onActivityResult under request codes 0, 1, 2 and 11.
 */
package com.selvono.im.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selvono.R;
import com.selvono.im.entity.Group;
import com.selvono.im.entity.Notice;
import com.selvono.im.entity.User;
import com.selvono.im.manager.GroupManager;
import com.selvono.im.manager.NoticeManager;
import com.selvono.im.manager.UserManager;
import com.selvono.im.other.IMBaseActivity;
import com.selvono.im.util.EmojiUtil;
import com.selvono.im.util.Expressions;
import com.selvono.im.util.FilePathUtils;
import com.selvono.im.util.IMPubConstant;
import com.selvono.im.util.ImageUtil;
import com.selvono.im.util.StreamUtil;
import com.selvono.im.util.VoiceRecorder;
import com.selvono.im.widget.EditTextView;
import com.selvono.im.widget.XListView;
import com.selvono.utils.AsyncTask;
import com.selvono.utils.ClickFilter;
import com.selvono.utils.LogUtil;
import com.selvono.im.widget.ActionBar;
import com.selvono.widget.MGirdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclasses supply sendMessage. One instance serves as both click and touch listener for its own
 * views, so each handler dispatches on the view id.
 */
public abstract class BaseChatActivity extends IMBaseActivity implements View.OnClickListener, View.OnTouchListener {
	
	ImageView imgCamera, imgPhoto,imgFile;
	private LinearLayout mainLayout;
	LinearLayout expressionButtonLayout, photoLayout,
			cameraLayout,fileLayout;
	private LinearLayout layoutItem4,layoutItem5;
	private ImageView imgItem4,imgItem5;
	public EditTextView etInput;
	public int count;
	public User mUser;
	protected RelativeLayout unreadLayout;
	private TextView unreadCountView;
	ImageView imgKeyboard;
	Button btnRecord, btnSend;
	private ImageView imgExpression;
	private ImageView imgVoice;
	private ImageView imgCancelRecord;
	
	int screenHeight;
	/**
	 * Set in onCreate to a quarter of the screen height. A finger whose raw Y lies within this
	 * many pixels of the bottom counts as inside the bottom band for both the move hint and the
	 * send-on-release check.
	 */
	private int cancelThreshold;
	
	LinearLayout recordLayout;
	TextView recordTimeText;
	private TextView hintText;
	private RelativeLayout recordBackground, titleLayout;
	RelativeLayout recordVolumeView;

	LinearLayout inputLayout;
	Editable draftEditable;
	
	private boolean recordingFlag;
	private long recordStartTime;
	
	private AsyncTask<Void, Integer, Void> recordTask;

	private LinearLayout expressionPanel;
	private ViewPager expressionPager;
	ImageView dot1, dot2, dot3, dot4;
	private int[] expressionImgs;
	private String[] expressionNames;

	private int[] expressionImgs1;
	private String[] expressionNames1;

	private int[] expressionImgs2;
	private String[] expressionNames2;

	private int[] expressionImgs3;
	private String[] expressionNames3;
	private ArrayList<GridView> expressionPages;

	private boolean expressionShown = false;
	private boolean keyboardShown = true;
	/**
	 * Written only by expressionHandler: 1 after a message with arg1 == 1, otherwise 0.
	 */
	private int inputStateFlag = 0;
	public ActionBar bar;
	private XListView listView;

	LinearLayout moreLayout;
	private MGirdView moreGridView;
	public String mCurrentPhotoPath;

	/**
	 * Backs the unread badge. incrementCount raises it, and onCreate resets it to 0.
	 */
	int unreadCount = 0;

	boolean moreShown = false;
	
	Timer recordTimer = null;	
	/**
	 * When true, the next release of the record button clears the flag and returns once the
	 * recording UI is hidden. Nothing is sent, deleted or stopped by resetRecordUi in that case.
	 */
	boolean skipNextRelease;
	private CountDownTimer countDownTimer = null;
	/**
	 * Reset to 0 on every press. A release while it is still 0 or less is treated as too short,
	 * and the file is deleted.
	 */
	int recordSeconds = 0;
	/**
	 * Path of the current recording, "<record dir>/<millis>.amr". An empty string or null means no
	 * recording, which makes ACTION_MOVE and deleteRecordFile do nothing.
	 */
	public String fileSavePath;
	Bitmap recordBitmap;
	
	@SuppressLint("HandlerLeak")
	 Handler uiHandler = new TimerHandler(this);
	
	/**
	 * Only what == 2 is handled. The message is queued, so inputStateFlag changes after the
	 * current click or touch handler returns, not immediately.
	 */
	Handler expressionHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (msg.arg1 == 1)
					inputStateFlag = 1;
				else
					inputStateFlag = 0;
				break;
			}
		}

	};
	
	/**
	 * Removed from uiHandler in resetRecordUi along with recordStopRunnable.
	 */
	private Runnable recordRunnable = new NoopRunnable(this);
	
	/**
	 * Posted 300 ms after a real recording starts and removed in resetRecordUi, so it cannot run
	 * once the recorder is stopped.
	 */
	Runnable recordStopRunnable = new AmplitudeUpdateRunnable(this);
	
	/**
	 * True from the press that starts a real recording until its release. While true, onClick
	 * ignores every view and onTouch consumes touches on anything but the record button.
	 */
	private boolean sendingVoice = false;
	/**
	 * True while the probe recording to test.amr is running. The next record-button press stops it
	 * and checks the file.
	 */
	private boolean recordReady = false;
	/**
	 * Becomes true once the probe file can be opened. While false, pressing the record button only
	 * shows a toast, and tapping img_keyboard starts a new probe.
	 */
	private boolean recordPermitted = false;
	
	
	/**
	 * Copies srcFilePath into file in 1024-byte chunks until read returns -1. Any exception is
	 * only printed, so the caller gets no signal and carries on with whatever was written.
	 */
	private static void copyFile(File file, String srcFilePath){
		//创建输入输出文件流
        FileOutputStream fo;
		try {
			fo = new FileOutputStream(file);
			FileInputStream fi = new FileInputStream(srcFilePath);
			//创建byte数据缓冲区
	        byte[] buf = new byte[1024];
	        int len = 0;
	        //循环读取数据
	        while ((len = fi.read(buf)) != -1){
	            //写出数据
	        	fo.write(buf,0,len);
	        }
	        //释放资源
	        fi.close();
			fo.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Raises the unread counter and shows the badge with the new number. Tapping the badge
	 * (unreadLayout) scrolls the list to the bottom in onClick.
	 */
	protected final void incrementCount() {
		unreadCount++;
		unreadCountView.setText("" + unreadCount);
		unreadLayout.setVisibility(View.VISIBLE);
	}
	
	 /**
	  * Reads the "id" and "type" extras. Type 0 looks up a user, type 1 or 2 builds a User from
	  * the group name ("unknown" if no group is found), and any other type looks up a user and
	  * hides the right button and titleLayout. getName is then called on mUser unconditionally,
	  * and onCreate assigns titleLayout before calling this.
	  */
	 protected final void initTitleBar() {
		bar = (ActionBar) findViewById(R.id.action_bar);
		String chatId = getIntent().getStringExtra("id");
		int type = getIntent().getIntExtra("type", 0);
		if (type == 0) // 数据来源可以通过传递过去的id获取
		{
			mUser = UserManager.getInstance(this).getUserById(chatId);
			bar.setRightImage(R.drawable.icon_chat_singel);
		} else if (1 == type || 2 == type) {
			Group group = GroupManager.getInstance(context).getGroup(chatId);
			mUser = new User(chatId, group != null ? group.name : "unknown",
					type, "");
			bar.setRightImage(R.drawable.icon_chat_group);
		} else {
			bar.setRightGongOrVisibility(View.GONE);
			mUser = UserManager.getInstance(this).getUserById(chatId);
			titleLayout.setVisibility(View.GONE);
		}
		bar.setTitle(mUser.getName());
		bar.setRightListenner(new OpenGroupInfoListener(this));
	 }
	
	public void editInsert(String name) {
		String temp = etInput.getText().toString();
		if(!temp.contains(name)){
			int index = etInput.getSelectionStart();
			etInput.getText().insert(index, name+ " ");
		}
	}

	/**
	 * Hides the soft keyboard attached to etInput's window. HIDE_NOT_ALWAYS leaves it open if it
	 * was forced open.
	 */
	@Override
	public void hindInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Request codes: 0 is the camera from takePhoto, 1 is the photo picker, 2 is the file chooser
	 * from chooseFile, and 11 is a name list. A failed camera result deletes the prepared file at
	 * mCurrentPhotoPath.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				new SaveImageTask(this).execute(mCurrentPhotoPath);
			}else{
				ImageUtil.deleteTempFile(mCurrentPhotoPath);
			}

		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				Uri fileuri = data.getData();
				// The content Uri is turned into a file path before sending, and that path is the
				// IM_file payload.
				final String path = FilePathUtils.getPath(this, fileuri);
					sendMessage("IM_file", path);
			}
		} else if (requestCode == 11) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> userList = data
						.getStringArrayListExtra("masterName");
				// The first name is inserted as given, and each later one gets "@" in front. For
				// example, ["x", "y"] inserts "x " and then "@y ". Names already present in the
				// input are skipped by editInsert.
				for (int i = 0; i < userList.size(); i++) {
					if (i == 0) {
						editInsert(userList.get(i));
					} else {
						editInsert("@" + userList.get(i));
					}
				}
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// 获取图片路径
				if (data != null && data.getExtras() != null) {
					List<com.photoselector.model.PhotoModel> paths = (List<com.photoselector.model.PhotoModel>) data.getExtras().getSerializable("photos");
					// isOriginal picks the path for every photo: when true, each photo is copied
					// and sent at once as IM_img; when false, all paths are collected and sent
					// together in one ImageSendTask.
					Boolean isOriginal = data.getExtras().getBoolean("isOriginal");
					if(paths != null && !paths.isEmpty()) {
						StringBuffer sb = new StringBuffer();
						int i=0;
						ArrayList<String> imgPathList = new ArrayList<String>();
						for(com.photoselector.model.PhotoModel p : paths){
							sb.append(p.getOriginalPath()+"\r\n");
							String path = p.getOriginalPath();
							if(isOriginal) {
								File picFile = null;
								try {
									// Named image_<yyyyMMdd_HHmmss><i>.jpg. The running index i
									// keeps copies made within the same second apart.
									// mCurrentPhotoPath ends up pointing at the last copy.
									String newImageFileName = "image_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + i + ".jpg";
									picFile = new File(ImageUtil.getAlbumDir(), newImageFileName);
									mCurrentPhotoPath = picFile.getAbsolutePath();
									// Any existing file of that name is deleted and recreated, so
									// the copy starts from an empty file.
									if(picFile.exists()){
										picFile.delete();
									}
									picFile.createNewFile();
									copyFile(picFile, path);
								} catch (IOException e) {
									e.printStackTrace();
								}
								sendMessage("IM_img",picFile.getAbsolutePath());
							} else {
								imgPathList.add(path);
							}
							i++;
						}
						// Non-original photos are handed over as one list, so only one task runs
						// for the whole batch.
						if(imgPathList.size() > 0) {
							new ImageSendTask(this).execute(imgPathList);
						}
						// Logs every picked original path, one per CRLF-separated line.
						Log.e("ss",sb.toString());
					}
				}
			}
		}
	}

	/**
	 * Returning false for et_input and list_view lets those views still handle the touch (cursor
	 * placement, scrolling). On btn_record, each handled action is consumed, with the early
	 * returns noted below.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventId = v.getId();
		if (sendingVoice && eventId != R.id.btn_record) {
			return true;
		}
		if (eventId == R.id.et_input) {
			imgExpression.setImageResource(R.drawable.icon_express_chat);
			showInput();
		} else if (eventId == R.id.list_view) {
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			viewGone();
			return false;
		} else if(eventId == R.id.btn_record) {
			// External storage must be mounted on every action. Without it, a press shows a toast
			// and every action on the button is consumed.
			boolean isMounted = "mounted".equals(Environment.getExternalStorageState());
			float yCoordinate = event.getRawY();
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if(!isMounted){
					Toast.makeText(this, getResources().getString(R.string.sdcard_not_mounted), Toast.LENGTH_SHORT).show();
					return true;
				}
				
				// First press after a probe: the probe recording is stopped and permission is
				// assumed only if test.amr can be opened. If opening it throws, recordPermitted is
				// set back to false.
				if (recordReady) {
					VoiceRecorder.getInstance().stopRecording();
					recordReady = false;
					recordPermitted = true;
					
					try {
						FileInputStream retryInputStream = new FileInputStream(new File(FilePathUtils.getIntance(this).getDefaultRecordPath() + "/test.amr"));
					} catch (Exception existsException) {
						recordPermitted = false;
						LogUtil.exception(existsException);
					}
				}	
				
				// A real recording gets a fresh <millis>.amr path. The timer is rebuilt so it
				// first fires 1 s after the press and then every second, and any previous timer is
				// cancelled so two never run at once.
				if (recordPermitted) {
					// 录音
					this.fileSavePath = "";
					this.sendingVoice = true;
					this.recordStartTime = System.currentTimeMillis();
					String fileName = System.currentTimeMillis() + ".amr";
					this.fileSavePath = FilePathUtils.getIntance(this).getDefaultRecordPath() + "/" +fileName;

					VoiceRecorder.getInstance().startRecording(this.fileSavePath);
					recordVolumeView.setBackgroundResource(R.drawable.chat_mic);
					uiHandler.postDelayed(recordStopRunnable, 300);

					recordSeconds = 0;
					if (recordTimer != null) {
						recordTimer.cancel();
					}
					recordTimer = new Timer();
					recordTimer.schedule(new RecordTimerTask(this), 1000, 1000);

					recordTimeText.setText(String.format("%02d:%02d", 0, 0));
					btnRecord.setBackgroundResource(R.drawable.chat_cancel_record_bg);
					recordLayout.setVisibility(View.VISIBLE);
					showCancelHint();
				} else {
					Toast.makeText(context, "请允许录音操作", Toast.LENGTH_SHORT).show();
				}
				
			} else if (event.getAction() == MotionEvent.ACTION_MOVE){
				if(!isMounted){
					return true;
				}
				if (!this.sendingVoice) {
					return false;
				}
				
				if (this.fileSavePath == null || "".equals(this.fileSavePath)) {
					return false;
				}
					
				// Example: with a screen height of 1920 and a threshold of 480, a finger at y =
				// 1600 gives 320 < 480, which shows the showCancelHint texts. At y = 1000 the gap
				// is 920, so the chat_record_hint_up texts and frame are shown.
				if (((this.screenHeight - yCoordinate) < this.cancelThreshold)) {
					showCancelHint();
				} else {
					hintText.setText(getResources().getString(R.string.chat_record_hint_up));
					recordBackground.setBackgroundResource(R.drawable.chat_record_volume_area_frame);
					recordVolumeView.setBackgroundResource(R.drawable.chat_mic_trans);
					btnRecord.setText(getResources().getString(R.string.chat_record_hint_up));
				}
			}else if (event.getAction() == MotionEvent.ACTION_UP){
				if(!isMounted){
					return true;
				}
				if(!sendingVoice){
					return true;
				}
				
				// The timer is cancelled first so recordSeconds stops changing before the length
				// check below.
				if (recordTimer != null) {
					recordTimer.cancel();
				}
				this.sendingVoice = false;
				btnRecord.setBackgroundResource(R.drawable.chat_record_bg);
				btnRecord.setText(getResources().getString(R.string.chat_record_hint_dn));
				recordLayout.setVisibility(View.GONE);
				
				if (this.skipNextRelease) {
					this.skipNextRelease = false;
					return true;
				}
				
				// resetRecordUi stops the recorder before the length check. A release under 1000
				// ms after the press, or with recordSeconds still 0, briefly shows the start hint
				// through startRecordUi and deletes the file.
				resetRecordUi();
				if( (System.currentTimeMillis() - this.recordStartTime) < 1000L || this.recordSeconds <= 0 ) {
					this.startRecordUi();
					this.deleteRecordFile();
					return true;
				}
				// Only a release inside the bottom band sends; anywhere else the recording is
				// deleted. The payload is "<seconds>#<path>", e.g. "5#<record dir>/<millis>.amr".
				if ((this.screenHeight - yCoordinate) < this.cancelThreshold) {
					try {
						this.recordBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.chat_record_voice_over);
						// The whole file is read first. If reading throws, sendMessage is skipped
						// and the exception is logged.
						FileInputStream fi = new FileInputStream(new File(this.fileSavePath));
						byte audioBytes[] = StreamUtil.toBytes(StreamUtil.readStream(fi));
						new String(audioBytes);
						sendMessage("IM_audio", recordSeconds +"#" +this.fileSavePath);
					} catch (Exception e) {
						LogUtil.exception(e);
					}
				} else {
					// 直接退出录音
					deleteRecordFile();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Swaps in the normal frame and transparent mic image and shows text. startRecordUi uses it
	 * for the start hint.
	 */
	void showRecordHint(String text) {
		recordBackground.setBackgroundResource(R.drawable.chat_record_volume_area_frame);
		recordVolumeView.setBackgroundResource(R.drawable.voice_mic_trans);
		hintText.setText(text);
	}

	/**
	 * Ignores every click while a voice message is being recorded.
	 */
	@Override
	public void onClick(View v) {
		if(sendingVoice){
			return;
		}
		String state = Environment.getExternalStorageState();
		if (R.id.btn_voice_mic == (v.getId())) {
			// Toggles the attachment grid. Opening it collapses the emoji panel and keyboard, and
			// closing it goes through showInput, which also resets moreShown.
			if (!moreShown) {
				viewGone();
				hindInput();
				moreLayout.setVisibility(View.VISIBLE);
				moreShown = !moreShown;
				imgExpression.setVisibility(View.VISIBLE);
				resetInputViews();
			} else {
				moreLayout.setVisibility(View.GONE);
				showInput();
			}
		} else if (R.id.btn_expression == (v.getId())) {
			if (expressionShown) {
				showInput();
				imgExpression.setImageResource(R.drawable.icon_express_chat);
			} else {
				hindInput();
				imgExpression.setImageResource(R.drawable.icon_express5);
				expressionShown = true;
				expressionPanel.setVisibility(View.VISIBLE);
				Message flagMsg = expressionHandler.obtainMessage();
				flagMsg.what = 2;
				flagMsg.arg1 = 1;
				expressionHandler.sendMessage(flagMsg);
				listView.toBottom();
				if (moreShown) {
					moreLayout.setVisibility(View.GONE);
					moreShown = !moreShown;
				}
			}
		} else if (R.id.img_keyboard == (v.getId())) {
			//开始录音
			recordingFlag = true;
			// Switches to voice mode. If permission is not yet confirmed, a probe recording to
			// test.amr starts here, and onTouch checks it on the next record press.
			recordTask = new TextSendTask(this).execute();
			if (!recordPermitted) {
				VoiceRecorder.getInstance().startRecording(FilePathUtils.getIntance(BaseChatActivity.this).getDefaultRecordPath() + "/test.amr");
				recordReady = true;
				
				Handler handler = new Handler();
				handler.postDelayed(new ChatRefreshRunnable(this), 1000);
			}

			inputLayout.setVisibility(View.GONE);
			btnRecord.setVisibility(View.VISIBLE);
			btnSend.setVisibility(View.GONE);
			imgCancelRecord.setVisibility(View.VISIBLE);
			imgKeyboard.setVisibility(View.GONE);
			imgExpression.setVisibility(View.VISIBLE);
			viewGone();
			expressionShown = false;
			expressionPanel.setVisibility(View.GONE);
			if (moreShown) {
				moreLayout.setVisibility(View.GONE);
				moreShown = false;
			}
		}  else if (R.id.img_cancel_record == (v.getId())) {
			//停止录音
			recordingFlag = false;
			// recordTask is assigned only in the img_keyboard branch, which is also what makes
			// img_cancel_record visible, so that click comes first.
			recordTask.cancel(true);
			resetInputViews();
			showInput();
		} else if (R.id.btn_send == (v.getId())) {
			// Double clicks are filtered. Text over 500 characters gets a toast and is sent in
			// pieces. The input is cleared whether or not anything was sent.
			if(!ClickFilter.isDoubleClick()){
				String msgStr = etInput.getText().toString();
				if (TextUtils.isEmpty(msgStr)) {
					String hintMsg = getResources().getString(
							R.string.chat_content_is_empty);
					Toast.makeText(context, hintMsg, Toast.LENGTH_LONG).show();
				} else if(msgStr.length() > 500) {
					String hintMsg = getResources().getString(R.string.chat_content_is_long);
					Toast.makeText(this, hintMsg, Toast.LENGTH_LONG).show();
					sendLongText(msgStr);
				} else {
					sendMessage("IM_txt", msgStr);
				}
			}
			setInputClear();
		} else if (R.id.unreadLayout == (v.getId())) {
			listView.toBottom();
		} else if(R.id.btn_record == v.getId()){
			startRecordUi();
			deleteRecordFile();
		}
	}

	/**
	 * Sends 500-character pieces, then the remainder. For example, 1203 characters go out as 500,
	 * 500 and 203; exactly 500 characters go out as one message.
	 */
	private void sendLongText(String msgStr) {
		while(!(msgStr.length() <=500)) {	
			sendMessage("IM_txt",msgStr.substring(0, 500));
			msgStr = msgStr.substring(500,msgStr.length());		
		}
		sendMessage("IM_txt",msgStr);
	}

	/**
	 * Takes the first len characters of str and tests whether their last ten characters form an
	 * emoticon code: "k_n_d_f0" plus two digits (000–099) or "k_n_d_f10" plus 0–7 (100–107). A
	 * prefix of nine characters or fewer becomes "" and never matches. len above str.length()
	 * throws StringIndexOutOfBoundsException. Example: "hello k_n_d_f012" with len 16 gives
	 * "k_n_d_f012", so the result is true.
	 */
	public static boolean isFaceImg(String str, int len) {
		String face = str.substring(0, len);
		if (face.length() > 9) {
			face = face.substring(face.length() - 10, face.length());
		} else {
			face = "";
		}

		final String emoticonPattern = "k_n_d_f0[0-9]{2}|k_n_d_f10[0-7]";
		Pattern p = Pattern.compile(emoticonPattern);
		Matcher m = p.matcher(face);

		if (m.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Broadcasts ACTION_SAVE_DRAFT when there is no notice and the input is non-empty, or when a
	 * notice exists and the input differs from its draft. For example, draft "hi" with empty input
	 * sends an empty draft. A notice with a null draft always triggers it, because equals(null) is
	 * false.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hindInput();
		String draftStr = etInput.getText().toString();
		Notice notice = NoticeManager.getInstance(context).getNotice(
				mUser.id);
		if ((notice == null && draftStr.length() > 0)
				|| (notice != null && ((notice.draft == null && draftStr
						.length() > 0) || (!draftStr.equals(notice.draft))))) {
			// 保存草稿
			Intent draftIntent = new Intent(IMPubConstant.ACTION_SAVE_DRAFT);
			draftIntent.putExtra("id", mUser.id);
			draftIntent.putExtra("draft", draftStr);
			draftIntent.putExtra("type", mUser.type);
			draftIntent.putExtra("name", mUser.getName());
			sendBroadcast(draftIntent);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Order matters: the screen metrics are read before any touch can arrive, titleLayout is
	 * assigned before initTitleBar, and initTitleBar sets mUser before the notice lookup uses
	 * mUser.id.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.view_stay_still_anim,
				R.anim.view_stay_still_anim);
		setContentView(R.layout.activity_chat_details);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;
		// Example: a 1920-pixel screen gives a threshold of 480 pixels.
		cancelThreshold = screenHeight / 4;
		
		listView = (XListView) findViewById(R.id.list_view);
		listView.setOnTouchListener(this);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		imgVoice = (ImageView) findViewById(R.id.btn_voice_mic);
		inputLayout = (LinearLayout) findViewById(R.id.ll_text);
		etInput = (EditTextView) findViewById(R.id.et_input);
		imgExpression = (ImageView) findViewById(R.id.btn_expression); // 这是表情按钮
		btnRecord = (Button) findViewById(R.id.btn_record);
		imgKeyboard = (ImageView) findViewById(R.id.img_keyboard);
		imgCancelRecord = (ImageView) findViewById(R.id.img_cancel_record);
		btnSend = (Button) findViewById(R.id.btn_send);
		imgVoice.setOnClickListener(this);
		imgExpression.setOnClickListener(this);
		btnRecord.setOnClickListener(this);
		btnRecord.setOnTouchListener(this);
		imgKeyboard.setOnClickListener(this);
		imgCancelRecord.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		etInput.requestFocus();
		etInput.setOnTouchListener(this);
		etInput.addTextChangedListener(new InputTextWatcher(this));

		// ---------表情布局---
		expressionButtonLayout = (LinearLayout) findViewById(R.id.layout_expression);
		expressionButtonLayout.setOnClickListener(this);
		imgPhoto = (ImageView) findViewById(R.id.img_item_photo);
		photoLayout = (LinearLayout) findViewById(R.id.layout_item_photo);
		photoLayout.setOnClickListener(this);
		imgCamera = (ImageView) findViewById(R.id.img_item_camera);
		cameraLayout = (LinearLayout) findViewById(R.id.layout_item_camera);
		cameraLayout.setOnClickListener(this);
		imgFile= (ImageView) findViewById(R.id.img_item_file);
		fileLayout= (LinearLayout) findViewById(R.id.layout_item_file);
		fileLayout.setOnClickListener(this);
		imgItem4= (ImageView) findViewById(R.id.img_item_4);
		layoutItem4= (LinearLayout) findViewById(R.id.layout_item_4);
		layoutItem4.setOnClickListener(this);
		imgItem5= (ImageView) findViewById(R.id.img_item_5);
		layoutItem5= (LinearLayout) findViewById(R.id.layout_item_5);
		layoutItem5.setOnClickListener(this);

		expressionPanel = (LinearLayout) findViewById(R.id.layout_emotion);
		expressionPanel.setVisibility(View.GONE);
		expressionPager = (ViewPager) findViewById(R.id.img_pager);
		dot1 = (ImageView) findViewById(R.id.img_dot1);
		dot2 = (ImageView) findViewById(R.id.img_dot2);
		dot3 = (ImageView) findViewById(R.id.img_dot3);
		dot4 = (ImageView) findViewById(R.id.img_dot4);
		// The first dot is red and the rest are gray, marking the first of the four emoji pages as
		// current.
		dot1.setImageDrawable(getResources().getDrawable(R.drawable.point_red));
		dot2.setImageDrawable(getResources().getDrawable(R.drawable.point_gray));
		dot3.setImageDrawable(getResources().getDrawable(R.drawable.point_gray));
		dot4.setImageDrawable(getResources().getDrawable(R.drawable.point_gray));
		expressionImgs = Expressions.expressionImgs;
		expressionNames = Expressions.expressionImgNames;
		expressionImgs1 = Expressions.expressionImgs1;
		expressionNames1 = Expressions.expressionImgNames1;
		expressionImgs2 = Expressions.expressionImgs2;
		expressionNames2 = Expressions.expressionImgNames2;
		expressionImgs3 = Expressions.expressionImgs3;
		expressionNames3 = Expressions.expressionImgNames3;

		int[] imgs = expressionImgs;
		String[] names = expressionNames;
		LayoutInflater inflater = LayoutInflater.from(this);
		expressionPages = new ArrayList<GridView>();
		// Builds exactly four pages. Page i pairs image array i with name array i, and the click
		// listener receives the same pair.
		for (int i = 0; i < 4; i++) {
			if (i == 0) {
				SimpleAdapter imgsAdapter = new SimpleAdapter(
						context,
						buildGridData(imgs),
						R.layout.item_image,
						new String[] { "image" },
						new int[] { 
						R.id.item_img });
				GridView gridView = (GridView) inflater.inflate(
						R.layout.layout_face_grid, null);
				gridView.setAdapter(imgsAdapter);
				gridView.setOnItemClickListener(new EmojiGridClickListener(this, imgs, names));
				expressionPages.add(gridView);
			} else if (i == 1) {
				SimpleAdapter imgsAdapter2 = 
						new SimpleAdapter(
						context,
						buildGridData(expressionImgs1),
						R.layout.item_image,
						new String[] { "image" },
						new int[] { 
						R.id.item_img });
				GridView gridView = (GridView) inflater.inflate(
						R.layout.layout_face_grid, null);
				gridView.setAdapter(imgsAdapter2);
				gridView.setOnItemClickListener(new EmojiGridClickListener(this, expressionImgs1, expressionNames1));
				expressionPages.add(gridView);
			} else if (i == 2) {
				SimpleAdapter imgsAdapter2 = new SimpleAdapter(
						context,
						buildGridData(expressionImgs2),
						R.layout.item_image,
						new String[] { "image" },
						new int[] { 
						R.id.item_img });
				GridView gridView = (GridView) inflater.inflate(
						R.layout.layout_face_grid, null);
				gridView.setAdapter(imgsAdapter2);
				gridView.setOnItemClickListener(new EmojiGridClickListener(this, expressionImgs2, expressionNames2));
				expressionPages.add(gridView);
			} else if (i == 3) {
				SimpleAdapter imgsAdapter2 = new SimpleAdapter(
						context,
						buildGridData(expressionImgs3),
						R.layout.item_image,
						new String[] { "image" },
						new int[] { 
						R.id.item_img });
				GridView gridView = (GridView) inflater.inflate(
						R.layout.layout_face_grid, null);
				gridView.setAdapter(imgsAdapter2);
				gridView.setOnItemClickListener(new EmojiGridClickListener(this, expressionImgs3, expressionNames3));
				expressionPages.add(gridView);
			}
		}
		ChatPagerAdapter adapter = new ChatPagerAdapter(this,expressionPages);
		expressionPager.setAdapter(adapter);
		expressionPager.setOnPageChangeListener(new ImagePageChangeListener2(BaseChatActivity.this));
		
		recordLayout = (LinearLayout) findViewById(R.id.layout_record);
		recordBackground = (RelativeLayout) findViewById(R.id.record_background);
		recordVolumeView = (RelativeLayout) findViewById(R.id.layout_record_area);
		hintText = (TextView) findViewById(R.id.text_record_hint);
		recordTimeText = (TextView) findViewById(R.id.text_record_time);
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		unreadLayout = (RelativeLayout) findViewById(R.id.unreadLayout);
		unreadCountView = (TextView) findViewById(R.id.no_sale_mess);
		unreadCount = 0;
		unreadLayout.setOnClickListener(this);
		listView.setOnScrollToBottomLister(new DelayedHideCallback(this));
		initTitleBar();
		Notice notice = NoticeManager.getInstance(context).getNotice(
				mUser.id);
		if (notice != null && notice.draft != null) {
				SpannableString ss;
				try {
					// Uses the same emoticon-code pattern as isFaceImg, so saved codes come back
					// as images. If this throws, the input keeps its old text, and the cursor is
					// still moved to the end.
					ss = EmojiUtil.getExpressionString(this, notice.draft, "k_n_d_f0[0-9]{2}|k_n_d_f10[0-7]");
					etInput.setText(ss);
				} catch (Exception e) {
					LogUtil.exception(e);
				}
				// The cursor is placed at the end of the restored text.
				etInput.setSelection(etInput.getText().length());
		}
		// Restores the camera output path so a camera result (request code 0) can still find its
		// file if the activity was recreated.
		if(savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}

		// ---------------更多布局----------
		moreLayout = (LinearLayout) findViewById(R.id.layout_more);
		moreGridView = (MGirdView) findViewById(R.id.main_gridview);
		List<Map<String, Object>> moreData = new ArrayList<Map<String, Object>>();

		// The order added to moreData is the position order AttachMenuClickListener receives.
		Map<String, Object> photoMap = new HashMap<String, Object>();
		photoMap.put("icon", R.drawable.choose_photo);
		photoMap.put("text", "拍照");
		Map<String, Object> cameraMap = new HashMap<String, Object>();
		cameraMap.put("icon", R.drawable.photo);
		cameraMap.put("text", "相册");
		Map<String, Object> fileMap = new HashMap<String, Object>();
		fileMap.put("icon", R.drawable.choose_file);
		fileMap.put("text", "文件");

		moreData.add(photoMap);
		moreData.add(cameraMap);
		moreData.add(fileMap);
		String[] from = new String[] { "icon", "text" };
		SimpleAdapter moreAdapter = new SimpleAdapter(context, moreData,R.layout.item_gridview, from,
				new int[] { R.id.item_more_icon, R.id.item_more_text });
		moreGridView.setAdapter(moreAdapter);
		moreGridView.setOnItemClickListener(new AttachMenuClickListener(this));
	}

	/**
	 * One map per drawable id under key "image", which matches the from array given to each emoji
	 * SimpleAdapter.
	 */
	private static List<Map<String, Object>> buildGridData(int[] data) {
		List<Map<String, Object>> imgList = new ArrayList<Map<String, Object>>();
		for (int d : data) {
			Map<String, Object> img = new HashMap<String, Object>();
			img.put("image", d);
			imgList.add(img);
		}
		return imgList;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first collapses the emoji panel, or hides expressionButtonLayout through delayed
		// posts (hidden at 300 and 450 ms, re-enabled at 600 ms). In both cases super.onKeyDown is
		// skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (expressionPanel.getVisibility() == View.VISIBLE) {
				viewGone();
				return false;
			} else {
				if (expressionButtonLayout.getVisibility() == View.VISIBLE) {
					expressionButtonLayout.setEnabled(false);
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							expressionButtonLayout.setEnabled(true);
						}
					}, 600);
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							expressionButtonLayout.setVisibility(View.GONE);
						}
					}, 450);
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							expressionButtonLayout.setVisibility(View.GONE);
						}
					}, 300);
					return false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called with the flags "IM_txt", "IM_img", "IM_file" and "IM_audio". The audio payload is
	 * "<seconds>#<path>"; the others carry text or a file path.
	 */
	public abstract void sendMessage(String flag,String str);

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onCreate can restore the camera output path.
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}
	
	/**
	 * Returns to text mode. The send button shows only when the input holds text; otherwise
	 * img_keyboard shows in its place.
	 */
	private void resetInputViews() {
		inputLayout.setVisibility(View.VISIBLE);
		btnRecord.setVisibility(View.GONE);
		imgCancelRecord.setVisibility(View.GONE);
		if(etInput.getText().length() > 0) {
			btnSend.setVisibility(View.VISIBLE);
			imgKeyboard.setVisibility(View.GONE);
		} else {
			btnSend.setVisibility(View.GONE);
			imgKeyboard.setVisibility(View.VISIBLE);
		}
		imgExpression.setVisibility(View.VISIBLE);
	}

	private void showCancelHint() {
		hintText.setText(getResources().getString(R.string.chat_record_hint_cancel));
		recordBackground.setBackgroundResource(R.drawable.chat_record_cancel_area_frame);
		btnRecord.setText(getResources().getString(R.string.chat_record_btn_cancel));
	}

	/**
	 * Shows the record overlay with zeroed time and the start hint. ResetChatBackgroundRunnable is
	 * posted 500 ms later.
	 */
	private void startRecordUi() {
		btnRecord.setBackgroundResource(R.drawable.chat_cancel_record_bg);

		recordTimeText.setText(String.format("%02d:%02d", 0, 0));
		showRecordHint(getResources().getString(R.string.chat_record_hint_start));
		recordLayout.setVisibility(View.VISIBLE);
		uiHandler.postDelayed(
				new ResetChatBackgroundRunnable(this), 500L);
	}

	/**
	 * Does nothing when no path is set or the file is missing. Errors are only logged.
	 */
	private void deleteRecordFile() {
		try{
			if (this.fileSavePath != null && ! "".equals(this.fileSavePath)) {
				final File delFile = new File(this.fileSavePath);
				if (delFile.exists()) {
					delFile.delete();
				}
			}
		} catch(Exception e){
			LogUtil.exception(e);
		}
	}

	/**
	 * Both runnables are removed before the recorder is stopped, so neither is left posted after
	 * this.
	 */
	void resetRecordUi() {
		btnRecord.setBackgroundResource(R.drawable.chat_record_bg);
		btnRecord.setText(getResources().getString(R.string.chat_record_hint_dn));

		recordLayout.setVisibility(View.GONE);
		recordVolumeView.setBackgroundResource(R.drawable.chat_mic);
		
		uiHandler.removeCallbacks(recordRunnable);
		uiHandler.removeCallbacks(recordStopRunnable);
		VoiceRecorder.getInstance().stopRecording();
	}

	// Picks the microphone image for the current recording volume level
	void updateVolumeBackground(double volume) {
		// The cast truncates toward zero: 4.9 becomes 4, giving chat_mic_volume_1, while 11 and
		// above, or anything below -1, fall to chat_mic_volume_4.
		switch ((int) volume) {
		case 0:
		case 1:
			recordVolumeView.setBackgroundResource(R.drawable.chat_mic);
			break;
		case 2:
		case 3:
		case 4:
			recordVolumeView.setBackgroundResource(R.drawable.chat_mic_volume_1);
			break;
		case 5:
		case 6:
		case 7:
			recordVolumeView.setBackgroundResource(R.drawable.chat_mic_volume_2);
			break;
		case 8:
		case 9:
		case 10:
			recordVolumeView.setBackgroundResource(R.drawable.chat_mic_volume_3);
			break;
		default:
			recordVolumeView.setBackgroundResource(R.drawable.chat_mic_volume_4);
			break;
		}
	}

	// Starts the camera; the photo is written to a new file in the album folder
	void takePhoto() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		try {
			File photoFile = createImageFile();
			// The path is stored before launch because the camera result carries no path. "output"
			// is the MediaStore output-file extra. An IOException is logged and the camera is not
			// started.
			mCurrentPhotoPath = photoFile.getAbsolutePath();
			intent.putExtra("output", Uri.fromFile(photoFile));
			startActivityForResult(intent, 0);
		} catch (IOException e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Only builds the File object; nothing is created on disk. Names are to the second, so two
	 * calls within the same second return the same path.
	 */
	private File createImageFile() throws IOException {
		String imageFileName = "image_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
		return new File(ImageUtil.getAlbumDir(), imageFileName);
	}

	void chooseFile() {
		// Request code 2 routes the chosen file to the IM_file branch of onActivityResult.
		startActivityForResult(new Intent(context, FileChooserActivity.class), 2);
	}

	public void setInputClear() {
		etInput.setText("");
	}

	// -------------表情语音控件的收起、显示--------------
	public void viewGone() {
		expressionShown = false;
		expressionPanel.setVisibility(View.GONE);
		expressionButtonLayout.setVisibility(View.GONE);
		hindInput();
		expressionShown = false;
		imgExpression.setImageResource(R.drawable.icon_express_chat);
		Message flagMsg = expressionHandler.obtainMessage();
		flagMsg.what = 2;
		flagMsg.arg1 = 0;
		expressionHandler.sendMessage(flagMsg);
	}

	/**
	 * Queues arg1 = 1, focuses the input, asks for the keyboard, closes both the emoji panel and
	 * the attachment grid, and scrolls the list to the bottom.
	 */
	public void showInput() {
		Message flagMsg = expressionHandler.obtainMessage();
		flagMsg.what = 2;
		flagMsg.arg1 = 1;
		expressionHandler.sendMessage(flagMsg);
		etInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(etInput, 0);
		expressionShown = false;
		expressionPanel.setVisibility(View.GONE);
		listView.toBottom();
		moreShown = false;
		moreLayout.setVisibility(View.GONE);
	}
}
