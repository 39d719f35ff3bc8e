/*
 * Downloads one file with HTTP range requests, appending to the local file and saving the bean's
 * pos after every buffer so a later thread resumes at that offset. Results reach the listener
 * through FileDownloadHandler. Failed attempts are retried three seconds apart, and the third one
 * reports failure.
 */
package com.selvono.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class FileDownloadThread extends FileTransferThread {
	final IMFileManager manager2;// 外部类对象
	Handler handler;

	public FileDownloadThread(IMFileManager imFileManager, int fileId,
			TransferListener listener) {
		super(imFileManager);
		manager2 = imFileManager;
		this.handler = new FileDownloadHandler(this);
		this.listener = listener;
		fileBean = imFileManager.getFileBeanById(fileId);
		started = false;
		cancelled = false;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		int count = 0;
		File file = null;

		// With no bean there is no path or id, so the thread removes itself from the manager's
		// task map under its lock and reports failure.
		if (this.fileBean == null) {
			synchronized (manager2.transferTasks) {
				manager2.transferTasks.values().remove(this);
			}
			this.handler.sendEmptyMessage(-1);
			return;
		}

		// Returns silently when the manager no longer lists this id as transferring.
		if (!manager2.isTransfering(fileBean.id))
			return;
		this.started = true;

		file = new File(fileBean.path);
		// A fresh download (pos 0) onto an existing file is redirected to tmpName. A pos beyond
		// size cannot match the file, so the partial file is deleted and the download restarts at
		// 0.
		if (0 == this.fileBean.pos && file.exists()) {// 文件已存在
			fileBean.path = fileBean.tmpName;
			file = new File(fileBean.path);
			manager2.saveBean(fileBean);
		} else if (fileBean.pos > fileBean.size) {
			file.delete();
			fileBean.pos = 0;
			manager2.saveBean(fileBean);
		}
		FileOutputStream writer = null;
		while (!cancelled) {
			try {
				String urlString = "http://" + com.selvono.data.PreferenceUtils.getInstance().getString("file_server_key", IMFileManager.FILE_SERVER) + "/file?method=download&path=kuc&access_token=&stat=&version=&sha="
						+ this.fileBean.sha;
				if (!TextUtils.isEmpty(manager2.downloadUrl)) {
					urlString = manager2.downloadUrl;
				}
				HttpURLConnection connect = (HttpURLConnection) new URL(
						urlString).openConnection();
				connect.setReadTimeout(5000);
				connect.setConnectTimeout(5000);
				connect.setRequestProperty("Range", String.format(
						"bytes=%d-", this.fileBean.pos));

				// Any status other than 206 counts as a failed attempt, because the body is
				// appended at pos and must start there.
				if (connect.getResponseCode() == 206) {// 206支持分块下载
					InputStream reader = connect.getInputStream();
					writer = new FileOutputStream(file, true);
					byte[] buffer = new byte[1024 * 10];
					int offset = 0;
					while (-1 != (offset = reader.read(buffer))) {
						if (cancelled)
							break;
						writer.write(buffer, 0, offset);

						this.fileBean.pos += offset;
						manager2.saveBean(fileBean);
					}
					reader.close();
					if (this.fileBean.pos == this.fileBean.size) {// 下载完毕
						Message msg = this.handler.obtainMessage();
						msg.what = 1;
						msg.obj = (file.getAbsoluteFile());
						this.handler.sendMessage(msg);
						break;
					} else if (!cancelled) {// 到这里说明连接断开，网络错误
						this.handler.sendEmptyMessage(-1);
						break;
					}
				} else {
					// 出现异常，休眠线程
					count++;// 尝试次数加1
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 出现异常，休眠线程
				count++;// 尝试次数加1
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			} finally {
				try {
					if (writer != null) {
						writer.flush();
						writer.close();
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				// Saving on every exit keeps the stored pos in step with the bytes written.
				this.manager2.saveBean(this.fileBean);
			}
			if (count >= 3) {// 尝试3次失败后认定网络有问题，结束继续下载
				this.handler.sendEmptyMessage(-1);
				break;
			}
		}

		// Cancels the task map entry only while it still points at this thread, so a newer thread
		// for the same id is untouched.
		if (this == this.manager2.transferTasks.get(fileBean.id + "")) {
			this.manager2.cancel(fileBean.id);
		}
		super.run();
	}

}
