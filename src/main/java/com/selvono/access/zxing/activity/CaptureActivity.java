package com.selvono.access.zxing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selvono.access.AccessInstance;
import com.selvono.access.PathCallback;
import com.selvono.access.zxing.camera.AutoFocusHandler;
import com.selvono.app.other.BaseActivity;
import com.selvono.utils.PubConstant;

/**
 * 二维码/条形码扫描界面
 * <p>
 * type 1：单次扫描，识别到后以extra "result"返回（RESULT_OK）并关闭；
 * type 2：连续扫描，每识别到一个结果就交给AccessInstance中的回调，界面不关闭，
 * 标题显示extra "value"，并随广播REFRESH_SCAN的"value"更新。
 * 相机预览帧 → PlanarYUVLuminanceSource → MultiFormatReader。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = CaptureActivity.class.getSimpleName();

	private static final int MSG_AUTO_FOCUS = 1;
	private static final int MSG_DECODED = 2;
	private static final int MSG_NEXT_FRAME = 3;

	/** 连续扫描时两次识别之间的间隔 */
	private static final long CONTINUE_DELAY = 1500L;

	private boolean continuous;
	private Camera camera;
	private int previewWidth;
	private int previewHeight;
	private TextView titleView;
	private BroadcastReceiver refreshReceiver;

	private final MultiFormatReader reader = new MultiFormatReader();
	private final AutoFocusHandler autoFocusHandler = new AutoFocusHandler();
	private HandlerThread decodeThread;
	private Handler decodeHandler;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (camera == null) {
				return;
			}
			switch (msg.what) {
			case MSG_AUTO_FOCUS:
				requestAutoFocus();
				break;
			case MSG_DECODED:
				if (msg.obj == null) {
					requestFrame();
				} else {
					handleResult((String) msg.obj);
				}
				break;
			case MSG_NEXT_FRAME:
				requestFrame();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		continuous = getIntent().getIntExtra("type", 1) == 2;

		FrameLayout root = new FrameLayout(this);
		SurfaceView surfaceView = new SurfaceView(this);
		root.addView(surfaceView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleView = new TextView(this);
		titleView.setTextColor(Color.WHITE);
		titleView.setBackgroundColor(0x80000000);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(20, 20, 20, 20);
		root.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		setContentView(root);
		surfaceView.getHolder().addCallback(this);

		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());

		if (continuous) {
			titleView.setText(getIntent().getStringExtra("value"));
			// 扫描界面打开期间，新的连续扫描请求只通过广播刷新标题
			AccessInstance.isShowScan = true;
			refreshReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					titleView.setText(intent.getStringExtra("value"));
				}
			};
			registerReceiver(refreshReceiver, new IntentFilter(PubConstant.REFRESH_SCAN));
		} else {
			titleView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
			AccessInstance.isShowScan = false;
		}
		decodeThread.quit();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			if (camera == null) {
				// 没有后置摄像头
				finish();
				return;
			}
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			// BaseActivity固定竖屏
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, "open camera failed", e);
			closeCamera();
			finish();
			return;
		}
		requestAutoFocus();
		requestFrame();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	private void closeCamera() {
		handler.removeCallbacksAndMessages(null);
		autoFocusHandler.setHandler(null, 0);
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void requestAutoFocus() {
		autoFocusHandler.setHandler(handler, MSG_AUTO_FOCUS);
		try {
			camera.autoFocus(autoFocusHandler);
		} catch (RuntimeException e) {
			// 定焦相机不支持自动对焦
			autoFocusHandler.setHandler(null, 0);
		}
	}

	private void requestFrame() {
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		final int width = previewWidth;
		final int height = previewHeight;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				Message.obtain(handler, MSG_DECODED, decode(data, width, height)).sendToTarget();
			}
		});
	}

	/**
	 * 识别一帧NV21预览数据，识别不到返回null
	 */
	private String decode(byte[] data, int width, int height) {
		// 竖屏预览：把亮度平面转90度，使条码方向与屏幕一致
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	private void handleResult(String text) {
		if (!continuous) {
			Intent data = new Intent();
			data.putExtra("result", text);
			setResult(RESULT_OK, data);
			finish();
		} else {
			PathCallback callback = AccessInstance.getInstance(this).getAccessCallBack();
			if (callback != null) {
				callback.onResult(text);
			}
			handler.sendEmptyMessageDelayed(MSG_NEXT_FRAME, CONTINUE_DELAY);
		}
	}
}
