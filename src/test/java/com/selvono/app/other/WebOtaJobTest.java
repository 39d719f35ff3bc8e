package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selvono.net.FilePathUtils;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 下载并安装新版本（kndfunc.otaApp） */
@RunWith(RobolectricTestRunner.class)
public class WebOtaJobTest {

	@Test
	public void newVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		byte[] apk = "PK\u0003\u0004 crm 2.0".getBytes("ISO-8859-1");
		String sha = StubServers.putFile("crm-2.0.apk", apk);
		home.kndFunc.otaApp("{\"url\":\"http://files.example:8081/file?method=download&path=kuc&sha=" + sha + "\",\"appname\":\"crm\",\"version\":\"2.0\"}");
		Intent[] started = new Intent[1];
		assertTrue(AppSession.await(() -> (started[0] = AppSession.nextStarted(home)) != null));
		Intent install = started[0];
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File downloaded = new File(install.getData().getPath());
		assertEquals(new File(FilePathUtils.getInstance().getDefaultFilePath()).getCanonicalPath(), downloaded.getParentFile().getCanonicalPath());
		assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(downloaded.toPath())));

		// 地址上没有这个安装包：不安装
		home.kndFunc.otaApp("{\"url\":\"http://files.example:8081/file?method=download&path=kuc&sha=0000\",\"appname\":\"crm\",\"version\":\"2.1\"}");
		AppSession.await(() -> false, 1500);
		assertNull(AppSession.nextStarted(home));
	}
}
