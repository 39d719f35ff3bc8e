/*
 * Uploads a file in 100 KiB chunks, each a separate multipart POST carrying a Content-Range header
 * and the session cookie. The size in the server's JSON reply becomes the bean's pos, which is
 * saved and becomes the next chunk's start, so the server decides where the upload resumes. A
 * reply status of 1 reports success through FileUploadHandler, and three consecutive failures
 * report failure. When the loop ends, the thread cancels its own entry in the manager's task map.
 */
package com.selvono.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selvono.net.library.OkHttpUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class FileUploadThread extends FileTransferThread {
	final IMFileManager manager3;// 外部类对象
	Handler handler;

	public FileUploadThread(IMFileManager imFileManager, int fileId,
			TransferListener listener) {
		super(imFileManager);
		manager3 = imFileManager;
		this.handler = new FileUploadHandler(this);
		this.listener = listener;
		fileBean = imFileManager.getFileBeanById(fileId);
		started = false;
		cancelled = false;
	}

	@Override
	public final void run() {
		if (!manager3.isTransfering(fileBean.id))
			return;
		this.started = true;
		String urlString = null;
		if (fileBean == null) {
			this.handler.sendEmptyMessage(-1);
		}

		// The host comes from preferences with FILE_SERVER as the default, and a non-empty
		// uploadUrl on the manager replaces the whole URL.
		urlString = "http://" + com.selvono.data.PreferenceUtils.getInstance().getString("file_server_key", IMFileManager.FILE_SERVER) + "/file?method=upload&path=kuc&access_token=&stat=&version=";

		if (!TextUtils.isEmpty(manager3.uploadUrl)) {
			urlString = manager3.uploadUrl;
		}
		int count = 0;
		URL url = null;
		// One random boundary is used for every chunk of this upload.
		final String boundary = "---------" + UUID.randomUUID();
		File file = new File(fileBean.path);
		
		int pagesize = 100 * 1024;
		// Chunk bounds are inclusive, so with pos 0 the first chunk is bytes 0 to 102399.
		long endposition= (this.fileBean.pos) + pagesize - 1;
		long startposition=(this.fileBean.pos);
		while(startposition < this.fileBean.size && !cancelled) {
			try {
				
				url = new URL(urlString);
				// url.openConnection() 打开连接
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setDoOutput(true);// 允许连接提交信息
				conn.setDoInput(true);
				conn.setUseCaches(false);// 不缓存
				conn.setRequestMethod("POST");// 必须是post方式
				conn.setRequestProperty("connection", "Keep-Alive");// 维持长连接
				conn.setRequestProperty("user-agent",
						"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
				conn.setRequestProperty("Charsert", "UTF-8");
				conn.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + boundary);// 数据为二进制流
				String session = OkHttpUtils.getInstance().mSession;
				try {
					// Only the text before the first semicolon is kept. If this throws, for
					// example on a null session, it is logged and the empty check below skips the
					// cookie.
					session = session.split(";")[0];
				} catch (Exception e) {
					e.printStackTrace();
				}


				if (!TextUtils.isEmpty(session)) {
					conn.setRequestProperty("Cookie", "JSESSIONID=" + session);
				}

				// Clamps the last chunk to the final byte: for size 150000 the second chunk
				// becomes 102400 to 149999.
				if(endposition>this.fileBean.size) {
					endposition=this.fileBean.size-1;	
				}
				
				//设置断点续传的开始和结束位置
				conn.setRequestProperty(
						"Content-Range",
						String.format("bytes %d-%d/%d", startposition,
								endposition, this.fileBean.size));
				
				// 开始向服务器发头部的数据
				DataOutputStream ds = new DataOutputStream(
						conn.getOutputStream());
				final String end = "\r\n--" + boundary + "--\r\n";// 整个请求的结束
				final byte[] endData = end.getBytes();
				StringBuilder head = new StringBuilder();
				head.append("--").append(boundary).append("\r\n");
				head.append(
						"Content-Disposition: form-data;"
								+ "files=\" " + file.getAbsolutePath() + " \";"
								+ "name=\"")
						.append(this.fileBean.tmpName).append("\"\r\n");
				head.append("Content-Type:application/octet-stream\r\n\r\n");
				String tmp = head.toString();
				ds.write(tmp.getBytes());
				
				int len = 0;
				// 数据以二进制流传输
				// 开始向服务器传输二进制流
				DataInputStream input = new DataInputStream(
						new FileInputStream(file));
				// 设置读取文件的开始位置
				input.skip(startposition);
				byte[] buffer = new byte[10240];
				// remaining is the chunk length. From here startposition counts bytes sent, and it
				// is set again from pos after the response.
				long remaining = endposition - startposition + 1;
				startposition = 0;
				while (remaining > 0 && (len = input.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
					if(startposition > pagesize) {
						break;
					}
					startposition += len;
					remaining -= len;
					ds.write(buffer, 0, len);
				}
				input.close();
				
				ds.write(endData);
				ds.flush();
				ds.close();
				// 获取结果，判断每一次传输是否成功
				switch (conn.getResponseCode()) {
				case 200:
					// 读取数据流
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					String json = reader.readLine();
					JSONObject obj = new JSONObject(json);
					final JSONArray files = obj.getJSONArray("files");
					JSONObject jsonObj = (JSONObject) files.get(0);
					// The server's size field becomes the new pos; if it is absent, pos advances
					// by one byte.
					this.fileBean.pos = jsonObj.optLong("size",
							this.fileBean.pos + 1);
					// 1.更新pos记录
					this.manager3.saveBean(this.fileBean);
					// 2.检查是否完成
					String status = jsonObj.optString("status", "0");
					if ("1".equals(status)) { // 上传完毕
						Message msg = new Message();
						msg.what = 1;
						msg.obj = jsonObj;
						jsonObj.put("name",file.getName());
						this.handler.sendMessage(msg);
					}
					// A successful response resets the failure count, so three failures must come
					// in a row.
					count = 0;
					break;
				default:
					// A non-200 response counts as a failure but, unlike an exception, is retried
					// without sleeping.
					count++;
					break;
				}
				conn.disconnect();
			} catch (Exception e) {
				// 出现异常，休眠线程
				e.printStackTrace();
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				count++;
			}

			if (count >= 3) {
				this.handler.sendEmptyMessage(-1);
				break;
			}
			startposition=(this.fileBean.pos);
			endposition=startposition + pagesize - 1;
		}
		
		// Cancels the map entry only while it still points at this thread.
		if (this == this.manager3.transferTasks.get(fileBean.id + "")) {
			this.manager3.cancel(fileBean.id);
		}
		super.run();
	}

}
