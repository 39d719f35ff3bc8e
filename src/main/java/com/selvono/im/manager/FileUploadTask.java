/*
 * Uploads one file record on its own thread as a series of multipart POSTs, each carrying at most
 * 100 KiB from the record's byte offset. The server's JSON reply sets the next offset, which is
 * saved through the manager, and a status of "1" reaches the listener through an UploadHandler.
 * Three failures end the loop with a -1 message.
 */
package com.selvono.im.manager;

import android.os.Handler;
import android.os.Message;

import com.selvono.utils.LogUtil;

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

final class FileUploadTask extends FileTransferTask {
	final IMFileManager transferManager;
	
	public FileUploadTask(IMFileManager fm, int id, TransferListener listener) {
		super(fm);
		transferManager = fm;
		this.listener = listener;
		fileBean = transferManager.getFileBeanById(id);
		this.started = false;
		this.cancelled = false;
	}

	Handler handler = new UploadHandler(this);
	
	@Override
	public final void run() {
		if(!transferManager.isTransfering(fileBean.id))
			return;
		
		started = true;
		if(fileBean == null) handler.sendEmptyMessage(-1);
		final String BOUNDARY = "---------" + UUID.randomUUID();
		final String PREFIX = "--", LINEND = "\r\n";
		long range = 0; 
		int errorCount = 0;
		File uploadFile = new File(fileBean.path);
		while(fileBean.pos < fileBean.size && !cancelled) {
			try {
				URL url = new URL("http://files.example:8081/file?method=upload&path=kuc&access_token=&stat=&version=");
				HttpURLConnection con = (HttpURLConnection)  url.openConnection();
				con.setDoOutput(true);
				con.setDoInput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				con.setRequestProperty("connection", "Keep-Alive");
				con.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
				con.setRequestProperty("Charsert", "UTF-8");
				con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);   //设置请求头
				// The chunk spans pos to pos + 102399 inclusive and is clipped to the last byte.
				// For example, pos 0 with size 150000 gives bytes 0-102399/150000, and the next
				// chunk at pos 102400 gives 102400-149999/150000.
				range = fileBean.pos + 100*1024 - 1;  //范围为100k
				if(range > fileBean.size) range = fileBean.size - 1;
				con.setRequestProperty("Content-Range", String.format("bytes %d-%d/%d", fileBean.pos, range, fileBean.size));  //设置范围请求
				DataOutputStream dos = new DataOutputStream(con.getOutputStream());
				byte[] dataEnd = (LINEND + PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
				StringBuilder sb = new StringBuilder();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINEND);
				sb.append("Content-Disposition: form-data;name=\"file\";filename=\""+
				                          fileBean.tmpName+"\"" + LINEND);
				sb.append("Content-Type:"  + "application/octet-stream" + LINEND + LINEND);
				dos.write(sb.toString().getBytes());//\拼装请求头成功
				DataInputStream fileInput = new DataInputStream(new FileInputStream(uploadFile));
				fileInput.skip(fileBean.pos);  //根据返回的size定位文件指针位置
				int bytes = 0;
				byte[] buffer = new byte[1024*10];//\设置缓存大小
				int len = 0; 
				// Each read is capped at the bytes still owed to this chunk, range - pos + 1 -
				// bytes. Once nothing is owed, the read asks for 0 bytes, returns 0, and the break
				// below ends the copy.
				while((len = fileInput.read(buffer, 0, (int)Math.min(buffer.length, range - fileBean.pos + 1 - bytes))) != -1) {
					if(len <= 0 || bytes >= range - fileBean.pos + 1)  break;  //已写满本次范围则停止
					bytes += len;
					dos.write(buffer, 0, len);
				}
				fileInput.close();   //关闭输入流
				dos.write(dataEnd);
				dos.flush();
				dos.close();
				int code = con.getResponseCode();
				switch (code) {
				case 200:
					BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream())); 
					String result = reader.readLine();
					JSONArray fileArray  = (JSONArray)new JSONObject( result).getJSONArray("files");
						JSONObject json = (JSONObject) fileArray.get(0);
						// The server's size becomes the next offset, and a reply without a size
						// moves pos by one byte so the loop still advances.
						fileBean.pos = json.optLong("size", fileBean.pos+1);
						transferManager.save(fileBean);
						// Status "1" sends the reply JSON, with the local file name added, to the
						// listener, while other statuses just go on to the next chunk.
						if("1".equals(json.optString("status", "0"))) {
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.obj = json;
							json.put("name", uploadFile.getName());
							handler.sendMessage(msg);
						}
						// A parsed 200 reply resets the count, so only three failures without a
						// good reply between them stop the upload.
						errorCount = 0;
					break;
				default:
					errorCount++;
					break;
				}
				con.disconnect();
			} catch (Exception e) {
				LogUtil.exception(e);
				try {  //休眠
    				Thread.sleep(1000*3);
    			} catch (InterruptedException e1) {
    				LogUtil.w("Exception", "", e1);
    			}
				errorCount++;
			}
			if(errorCount >= 3) {  //可捕获到失败信息
				handler.sendEmptyMessage(-1);
				break;
			}
		}
        // As in the download task, the id is cancelled only while the manager's map still holds
        // this task for it.
        if(this == transferManager.tasks.get("" + fileBean.id))
            transferManager.cancel(fileBean.id);
        super.run();
	}
}
