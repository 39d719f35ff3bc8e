package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.artifex.mupdfdemo.YNDMuPDFActivity;
import com.selvono.R;
import com.selvono.access.activity.AccessLookTXTActivity;
import com.selvono.access.activity.AccessLookZipActivity;
import com.selvono.access.activity.AccessRecordDialog;
import com.selvono.access.js.AccessoryFunc;
import com.selvono.im.activity.ImageViewPagerActivity;
import com.selvono.net.FilePathUtils;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** 上传文件、下载或打开附件、浏览与保存图片（kndfunc.goUpload / goDownload / browseImages / downloadImg，accessoryfunc.openFile） */
@RunWith(RobolectricTestRunner.class)
public class WebFileJobTest {

	private static final String UPLOAD = "https://upload.example/xweb/v1/upload";

	private static File write(String name, byte[] data) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f;
	}

	private static String fileUrl(String sha) {
		return "http://files.example:8081/file?method=download&path=kuc&access_token=&stat=&version=&sha=" + sha;
	}

	private static String awaitCallback(WebViewActivity page, String name) {
		AppSession.await(() -> String.valueOf(shadowOf(page.webView).getLastLoadedUrl()).startsWith("javascript:" + name + "("));
		String url = shadowOf(page.webView).getLastLoadedUrl();
		return url.startsWith("javascript:" + name + "('") ? url.substring(name.length() + 13, url.length() - 3) : url;
	}

	private static Intent awaitStarted(Activity a) {
		Intent[] next = new Intent[1];
		AppSession.await(() -> (next[0] = AppSession.nextStarted(a)) != null);
		return next[0];
	}

	/** 列表第 k 行显示的名字 */
	private static String nameAt(android.widget.ListView list, int k) {
		View row = list.getAdapter().getView(k, null, list);
		return ((TextView) row.findViewById(R.id.card_item_file_name)).getText().toString();
	}

	@Test
	public void uploadedFileIsAnsweredFromTheCacheTheSecondTime() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		File note = write("visit-note.txt", "客户要求下周报价".getBytes(StandardCharsets.UTF_8));
		home.kndFunc.goUpload("{\"url\":\"" + UPLOAD + "\",\"filePath\":\"" + note + "\",\"sCallback\":\"up\",\"fCallback\":\"upFail\"}");
		JSONObject reply = new JSONObject(awaitCallback(home, "up"));
		String sha = reply.getString("fId");
		assertEquals("客户要求下周报价", new String(StubServers.file(sha), StandardCharsets.UTF_8));
		assertEquals("visit-note.txt", reply.getString("fileName"));

		// 同一路径同样大小：不再上传，直接回答上次的结果（地址无效也不会失败）
		home.kndFunc.goUpload("{\"url\":\"http://upload.example:1/none\",\"filePath\":\"" + note + "\",\"sCallback\":\"again\",\"fCallback\":\"againFail\"}");
		assertEquals(sha, new JSONObject(awaitCallback(home, "again")).getString("fId"));

		// 文件变了（大小不同）：重新上传
		write("visit-note.txt", "客户要求下周报价，并附样品".getBytes(StandardCharsets.UTF_8));
		home.kndFunc.goUpload("{\"url\":\"" + UPLOAD + "\",\"filePath\":\"" + note + "\",\"sCallback\":\"changed\",\"fCallback\":\"changedFail\"}");
		String sha2 = new JSONObject(awaitCallback(home, "changed")).getString("fId");
		assertEquals("客户要求下周报价，并附样品", new String(StubServers.file(sha2), StandardCharsets.UTF_8));

		home.kndFunc.goUpload("{\"url\":\"" + UPLOAD + "\",\"filePath\":\"" + note + ".gone\",\"sCallback\":\"up\"}");
		assertEquals(home.getString(R.string.str_file_delete), ShadowToast.getTextOfLatestToast());

		// 应用私有目录里的文件不上传
		File secret = new File(home.getFilesDir(), "visit-note.txt");
		java.nio.file.Files.write(secret.toPath(), "内部".getBytes(StandardCharsets.UTF_8));
		home.kndFunc.goUpload("{\"url\":\"" + UPLOAD + "\",\"filePath\":\"" + secret + "\",\"sCallback\":\"up\"}");
		assertEquals(home.getString(R.string.str_params_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void attachmentIsDownloadedOnceThenOpenedFromTheCache() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		byte[] body = "报价单：100 台".getBytes("GBK");
		String sha = StubServers.putFile("quote.txt", body);
		String request = "{\"type\":\"TEXT\",\"endBack\":\"2\",\"sCallback\":\"dl\",\"fCallback\":\"dlFail\",\"file\":{\"url\":\"" + fileUrl(sha)
				+ "\",\"sha\":\"" + sha + "\",\"name\":\"quote.txt\",\"type\":\"txt\",\"size\":" + body.length + "}}";
		home.kndFunc.goDownload(request);
		Intent viewer = awaitStarted(home);
		assertEquals(AccessLookTXTActivity.class.getName(), viewer.getComponent().getClassName());
		File local = new File(viewer.getStringExtra("path"));
		assertEquals(new File(FilePathUtils.getInstance().getDefaultFilePath(), "quote.txt").getCanonicalPath(), local.getCanonicalPath());
		assertTrue(java.util.Arrays.equals(body, Files.readAllBytes(local.toPath())));
		AccessLookTXTActivity txt = Robolectric.buildActivity(AccessLookTXTActivity.class, viewer).setup().get();
		AppSession.await(() -> ((TextView) txt.findViewById(R.id.access_table_contents)).getText().length() > 0);
		assertEquals("报价单：100 台", ((TextView) txt.findViewById(R.id.access_table_contents)).getText().toString().trim());

		// 再次打开：本地已有，直接打开同一个文件
		home.kndFunc.goDownload(request);
		assertEquals(local.getPath(), AppSession.nextStarted(home).getStringExtra("path"));

		// 地址里没有 sha 的附件按地址下载；下载不到时页面收到失败回调
		home.kndFunc.goDownload("{\"type\":\"TEXT\",\"endBack\":\"2\",\"sCallback\":\"dl2\",\"fCallback\":\"dlFail2\",\"file\":{\"url\":\"http://files.example:8081/file?method=download&path=kuc&id=nosuch\"}}");
		assertEquals("http://files.example:8081/file?method=download&path=kuc&id=nosuch", awaitCallback(home, "dlFail2"));

		// 附件信息缺大小：不下载，页面收到失败回调
		home.kndFunc.goDownload("{\"type\":\"TEXT\",\"endBack\":\"2\",\"sCallback\":\"dl3\",\"fCallback\":\"dlFail3\",\"file\":{\"url\":\"" + fileUrl(sha)
				+ "\",\"sha\":\"nosize\",\"name\":\"quote.txt\"}}");
		assertEquals(home.getString(R.string.tell_fileLoad_fail), awaitCallback(home, "dlFail3"));
	}

	@Test
	public void attachmentsOpenInTheViewerForTheirKind() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		AccessoryFunc files = (AccessoryFunc) shadowOf(home.webView).getJavascriptInterface("accessoryfunc");
		File zip = write("docs/contract.zip", new byte[0]);
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip));
		z.putNextEntry(new ZipEntry("contract/terms.txt"));
		z.write("条款".getBytes(StandardCharsets.UTF_8));
		z.closeEntry();
		z.close();
		File[] kinds = { write("docs/shop.png", "png".getBytes()), write("docs/readme.txt", "txt".getBytes()), zip,
				write("docs/memo.amr", "amr".getBytes()), write("docs/manual.pdf", "pdf".getBytes()), write("docs/crm.apk", "apk".getBytes()) };
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(kinds[3].getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ArrayList<String> opened = new ArrayList<String>();
		Intent zipViewer = null;
		for (File f : kinds) {
			files.openFile("{\"filePath\":\"" + f + "\"}");
			Intent i = AppSession.nextStarted(home);
			zipViewer = f == zip ? i : zipViewer;
			opened.add(i == null ? ShadowDialog.getLatestDialog().getClass().getName()
					: i.getComponent() != null ? i.getComponent().getClassName() : i.getType());
		}
		assertEquals(java.util.Arrays.asList(ImageViewPagerActivity.class.getName(), AccessLookTXTActivity.class.getName(),
				AccessLookZipActivity.class.getName(), AccessRecordDialog.class.getName(), YNDMuPDFActivity.class.getName(),
				"application/vnd.android.package-archive"), opened);

		// 压缩包：解开后列出内容，点目录进去，点文件再按类型打开
		AccessLookZipActivity zipList = Robolectric.buildActivity(AccessLookZipActivity.class, zipViewer).setup().get();
		android.widget.ListView list = (android.widget.ListView) zipList.findViewById(R.id.zip_list);
		assertTrue(AppSession.await(() -> list.getAdapter().getCount() > 0));
		int folder = -1;
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			folder = "contract".equals(nameAt(list, k)) ? k : folder;
		}
		list.performItemClick(null, folder, 0);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent terms = AppSession.nextStarted(home);
		assertEquals(AccessLookTXTActivity.class.getName(), terms.getComponent().getClassName());
		assertEquals("条款", new String(Files.readAllBytes(new File(terms.getStringExtra("path")).toPath()), StandardCharsets.UTF_8));

		// 按类型打开，类型优先于扩展名
		files.openFile("{\"type\":\"TEXT\",\"filePath\":\"" + kinds[0] + "\"}");
		assertEquals(AccessLookTXTActivity.class.getName(), AppSession.nextStarted(home).getComponent().getClassName());
		// 不存在的文件：提示，不打开
		files.openFile("{\"filePath\":\"" + kinds[0] + ".gone\"}");
		assertEquals(null, AppSession.nextStarted(home));
		assertEquals(home.getString(R.string.no_app_to_open_file), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imagesAreBrowsedInOrderAndOneIsSavedToTheGallery() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs(); // 设备自带的相册目录
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		String sha = StubServers.putFile("shop-front.png", png.toByteArray());

		home.kndFunc.browseImages("{\"curIndex\":1,\"imgs\":[{\"name\":\"logo.png\",\"size\":\"10\",\"url\":\"https://app.example/logo.png\"},"
				+ "{\"name\":\"shop-front.png\",\"size\":\"" + png.size() + "\",\"url\":\"" + fileUrl(sha) + "\"}]}");
		Intent pager = awaitStarted(home);
		assertEquals(ImageViewPagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(1, pager.getIntExtra("cur", -1));
		ArrayList<String> paths = pager.getStringArrayListExtra("path");
		assertEquals("https://app.example/logo.png", paths.get(0));
		assertTrue(java.util.Arrays.equals(png.toByteArray(), Files.readAllBytes(new File(paths.get(1)).toPath())));

		// 本地已有的图片排在要下载的图片之后：两张都按页面的顺序打开
		bitmap.eraseColor(Color.BLUE);
		ByteArrayOutputStream inside = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, inside);
		String insideSha = StubServers.putFile("shop-inside.png", inside.toByteArray());
		String insideImg = "{\"name\":\"shop-inside.png\",\"type\":\"png\",\"size\":\"" + inside.size() + "\",\"sha\":\"" + insideSha + "\",\"url\":\"" + fileUrl(insideSha) + "\"}";
		home.kndFunc.goDownload("{\"type\":\"TEXT\",\"endBack\":\"2\",\"sCallback\":\"kept\",\"file\":" + insideImg + "}");
		String kept = awaitStarted(home).getStringExtra("path");
		home.kndFunc.browseImages("{\"curIndex\":0,\"imgs\":[{\"name\":\"shop-front.png\",\"size\":\"" + png.size() + "\",\"url\":\"" + fileUrl(sha) + "\"}," + insideImg + "]}");
		paths = awaitStarted(home).getStringArrayListExtra("path");
		assertTrue(java.util.Arrays.equals(png.toByteArray(), Files.readAllBytes(new File(paths.get(0)).toPath())));
		assertEquals(kept, paths.get(1));

		home.kndFunc.downloadImg("{\"imgPath\":\"" + fileUrl(sha) + "\",\"sCallback\":\"saved\"}");
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(7788, started.requestCode);
		ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, started.intent).setup().get();
		assertTrue(AppSession.await(() -> viewer.bitmap != null));
		viewer.findViewById(R.id.img_save).performClick();
		assertTrue(viewer.isFinishing());
		shadowOf(home).receiveResult(started.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		assertEquals("javascript:saved('{\"status\":\"true\"}');", shadowOf(home.webView).getLastLoadedUrl());
		File[] gallery = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
		assertNotNull(gallery);
		assertEquals(1, gallery.length);

		// 看了不存：页面听到取消
		home.kndFunc.downloadImg("{\"imgPath\":\"" + fileUrl(sha) + "\",\"sCallback\":\"notSaved\"}");
		started = shadowOf(home).getNextStartedActivityForResult();
		ImageViewActivity second = Robolectric.buildActivity(ImageViewActivity.class, started.intent).setup().get();
		second.findViewById(R.id.img_cancel).performClick();
		shadowOf(home).receiveResult(started.intent, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
		assertEquals("javascript:notSaved('{\"status\":\"cancle\"}');", shadowOf(home.webView).getLastLoadedUrl());
	}
}
