package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvono.R;
import com.selvono.access.activity.AccessCloundVolActivity;
import com.selvono.access.activity.AccessPictureActivity;
import com.selvono.access.js.Cloundvolfunc;
import com.selvono.access.js.QcodeFunc;
import com.selvono.access.zxing.activity.CaptureActivity;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;
import com.selvono.support.DeviceMediaStore;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** 语音转文字、扫二维码条码（单次与连续）、识别名片（cloundvolfunc、kndfunc.barcodeScan、qcodefunc、bcardScan） */
@RunWith(RobolectricTestRunner.class)
public class WebScanJobTest {

	private DeviceMediaStore mediaStore;

	@Before
	public void device() {
		mediaStore = DeviceMediaStore.install();
	}


	private static BitMatrix qr(String text, int size) throws Exception {
		java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<com.google.zxing.EncodeHintType, Object>();
		hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
		return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
	}

	/** 摄像头的一帧 NV21 预览：亮度平面画上二维码 */
	private static byte[] frame(String text, int width, int height) throws Exception {
		BitMatrix m = qr(text, Math.min(width, height) - 20);
		byte[] nv21 = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(nv21, (byte) 128);
		int ox = (width - m.getWidth()) / 2, oy = (height - m.getHeight()) / 2;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int mx = x - ox, my = y - oy;
				boolean dark = mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my);
				nv21[y * width + x] = (byte) (dark ? 0 : 255);
			}
		}
		return nv21;
	}

	/** 打开扫描界面，让预览开始，返回它的摄像头 */
	private static Camera startScanner(CaptureActivity scanner) throws Exception {
		SurfaceView surface = (SurfaceView) ((ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		return (Camera) f.get(scanner);
	}

	private static void show(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
	}

	@Test
	public void spokenWordsReachThePageAsText() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		Cloundvolfunc voice = (Cloundvolfunc) shadowOf(home.webView).getJavascriptInterface("cloundvolfunc");
		voice.cloundVol("{\"sCallback\":\"spoken\",\"type\":0}");
		Intent open = AppSession.nextStarted(home);
		assertEquals(AccessCloundVolActivity.class.getName(), open.getComponent().getClassName());
		AccessCloundVolActivity listen = Robolectric.buildActivity(AccessCloundVolActivity.class, open).setup().get();
		listen.findViewById(R.id.access_record_start).performClick();
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		assertEquals("zh-CN", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE));
		Bundle results = new Bundle();
		ArrayList<String> texts = new ArrayList<String>();
		texts.add("明天上午拜访北京一号客户。");
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, texts);
		shadowOf(recognizer).triggerOnResults(results);
		assertEquals("明天上午拜访北京一号客户", new JSONObject(AppSession.awaitHeard(home.webView, "spoken", 1).get(0)).getString("result"));
		assertTrue(listen.isFinishing());

		// 页面的输入框要语音：按原生的话筒键，识别的文字交给 showKeyboard 登记的回调
		home.kndFunc.showKeyboard("{\"sCallback\":\"typed\"}");
		home.findViewById(R.id.view_back).performClick();
		AccessCloundVolActivity again = Robolectric.buildActivity(AccessCloundVolActivity.class, AppSession.nextStarted(home)).setup().get();
		again.findViewById(R.id.access_record_start).performClick();
		texts.set(0, "好的");
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
		assertEquals("javascript:typed({\"result\":\"好的\"});", shadowOf(home.webView).getLastLoadedUrl());
	}

	@Test
	public void codeIsScannedOnceForThePage() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.barcodeScan("{\"type\":\"2\",\"sCallback\":\"scanned\"}");
		Intent trampoline = AppSession.nextStarted(home);
		assertEquals(AccessPictureActivity.class.getName(), trampoline.getComponent().getClassName());
		AccessPictureActivity picture = Robolectric.buildActivity(AccessPictureActivity.class, trampoline).setup().get();
		ShadowActivity.IntentForResult scan = shadowOf(picture).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		Camera camera = startScanner(scanner);
		show(camera, "ORDER-2026-0815");
		assertTrue(AppSession.await(scanner::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		shadowOf(picture).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertEquals("ORDER-2026-0815", new JSONObject(AppSession.awaitHeard(home.webView, "scanned", 1).get(0)).getString("result"));
		assertTrue(picture.isFinishing());

		// qcodefunc：扫描被取消时页面收到失败回调
		QcodeFunc qcode = (QcodeFunc) shadowOf(home.webView).getJavascriptInterface("qcodefunc");
		qcode.barcodeScan("{\"type\":1,\"sCallback\":\"qOk\",\"fCallback\":\"qFail\"}");
		picture = Robolectric.buildActivity(AccessPictureActivity.class, AppSession.nextStarted(home)).setup().get();
		scan = shadowOf(picture).getNextStartedActivityForResult();
		shadowOf(picture).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
		assertEquals("error", new JSONObject(AppSession.awaitHeard(home.webView, "qFail", 1).get(0)).getString("status"));
	}

	@Test
	public void codesAreScannedOneAfterAnotherUnderTheTitle() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		QcodeFunc qcode = (QcodeFunc) shadowOf(home.webView).getJavascriptInterface("qcodefunc");
		qcode.barcodeScan("{\"type\":2,\"result\":\"请扫描入库商品\",\"sCallback\":\"each\",\"fCallback\":\"fail\"}");
		AccessPictureActivity picture = Robolectric.buildActivity(AccessPictureActivity.class, AppSession.nextStarted(home)).setup().get();
		Intent open = AppSession.nextStarted(picture);
		assertEquals(2, open.getIntExtra("type", 0));
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, open).setup().get();
		TextView title = (TextView) ((ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertEquals("请扫描入库商品", title.getText().toString());
		Camera camera = startScanner(scanner);
		show(camera, "SKU-001");
		assertEquals("SKU-001", new JSONObject(AppSession.awaitHeard(home.webView, "each", 1).get(0)).getString("result"));
		assertTrue(!scanner.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		show(camera, "SKU-002");
		assertEquals("SKU-002", new JSONObject(AppSession.awaitHeard(home.webView, "each", 1).get(0)).getString("result"));
		// 码里的引号在页面脚本的字符串里转义，不截断它
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		show(camera, "O'NEIL-7");
		assertEquals("{\"result\":\"O\\'NEIL-7\"}", AppSession.awaitHeard(home.webView, "each", 1).get(0));

		// 页面在扫描界面开着时再要连续扫描：只换标题
		home.kndFunc.barcodeScan("{\"type\":1,\"result\":\"请扫描出库商品\",\"sCallback\":\"out\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请扫描出库商品", title.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		show(camera, "SKU-003");
		assertEquals("SKU-003", new JSONObject(AppSession.awaitHeard(home.webView, "out", 1).get(0)).getString("result"));
	}

	/** 页面要名片识别，设备相机拍下名片（名片上印着 MECARD 二维码），返回拍照界面 */
	private AccessPictureActivity photographCard(WebViewActivity home, String request) throws Exception {
		home.kndFunc.bcardScan(request);
		AccessPictureActivity picture = Robolectric.buildActivity(AccessPictureActivity.class, AppSession.nextStarted(home)).setup().get();
		ShadowActivity.IntentForResult shot = shadowOf(picture).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		BitMatrix m = qr("MECARD:N:王,芳;TEL:139 1111 2222;EMAIL:wangfang@example.com;ORG:华北贸易;;", 360);
		Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xffffffff);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				if (m.get(x, y)) {
					photo.setPixel(x + 20, y + 20, 0xff000000);
				}
			}
		}
		FileOutputStream out = new FileOutputStream(mediaStore.scanned);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(picture).receiveResult(shot.intent, Activity.RESULT_OK, null);
		return picture;
	}

	@Test
	public void businessCardPhotoIsReadIntoContactFields() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		int readings = StubServers.cardReadings().size();
		photographCard(home, "{\"bcardType\":\"capture\",\"sCallback\":\"card\",\"fCallback\":\"cardFail\"}");
		JSONObject card = new JSONObject(AppSession.awaitHeard(home.webView, "card", 1).get(0)).getJSONObject("data");
		assertEquals("王芳", card.getString("name"));
		assertEquals("139 1111 2222", card.getString("tel"));
		assertEquals("华北贸易", card.getString("company"));
		assertEquals(readings + 1, StubServers.cardReadings().size());

		// 带上传地址：先告诉页面正在上传，上传后回答文件和去掉空白的名片字段
		photographCard(home, "{\"bcardType\":\"capture\",\"uploadUrl\":\"https://upload.example/xweb/v1/upload\",\"sCallback\":\"kept\",\"fCallback\":\"keptFail\"}");
		List<String> calls = AppSession.awaitHeard(home.webView, "kept", 2);
		assertEquals(true, new JSONObject(calls.get(0)).getBoolean("isUpload"));
		JSONObject kept = new JSONObject(calls.get(1));
		assertEquals("13911112222", kept.getString("tel"));
		assertEquals("wangfang@example.com", kept.getString("email"));
		assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(mediaStore.scanned.toPath()), StubServers.file(kept.getString("fId"))));

		// 不拍了：页面听到取消
		home.kndFunc.bcardScan("{\"bcardType\":\"capture\",\"sCallback\":\"card2\",\"fCallback\":\"cardCancel\"}");
		AccessPictureActivity picture = Robolectric.buildActivity(AccessPictureActivity.class, AppSession.nextStarted(home)).setup().get();
		ShadowActivity.IntentForResult shot = shadowOf(picture).getNextStartedActivityForResult();
		shadowOf(picture).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
		assertEquals("cancel", new JSONObject(AppSession.awaitHeard(home.webView, "cardCancel", 1).get(0)).getString("status"));
	}
}
