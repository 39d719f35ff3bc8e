/*
 * Downloads one file record over HTTP on its own thread, resuming from the record's byte offset
 * with a Range header and writing to its local path. The offset is saved through the manager after
 * each chunk and again in finally, and up to three failed attempts are retried. Outcomes reach the
 * listener through a DownloadHandler as what 1 or -1.
 */
package com.selvono.im.manager;

import android.os.Handler;

import com.selvono.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class FileDownloadTask extends FileTransferTask {
	final IMFileManager transferManager;
	
	public FileDownloadTask(IMFileManager fm, int id, TransferListener listener) {
        super(fm);
        transferManager = fm;
		this.listener = listener;
		fileBean = transferManager.getFileBeanById(id);
		this.started = false;
		this.cancelled = false;
	}
	
	Handler handler = new DownloadHandler(this);
	
	@Override
	public final void run() {   
		if(!transferManager.isTransfering(fileBean.id))
			return;
		
		started = true;
		if(fileBean == null) handler.sendEmptyMessage(-1);
		fileBean.pos = 0;
		int errorCount = 0;
		File tmpFile = new File(fileBean.path);
		FileOutputStream out = null;
		// pos is always 0 at this point, so an existing file at path sends the download to tmpName
		// instead of overwriting it, and the changed path is saved.
		if(0 == fileBean.pos && tmpFile.exists()) {
			//如果文件已经存在，把保存到sd卡中的文件名修改为临时文件名
			fileBean.path = fileBean.tmpName;
			tmpFile = new File(fileBean.path);
			transferManager.save(fileBean);
		} else if(fileBean.pos > fileBean.size) {
			//如果下载指针超过文件大小，那么重置文件并从头开始下载
			tmpFile.delete();
			fileBean.pos = 0;
			transferManager.save(fileBean);
		}
		
		while(!cancelled) {
			try {
				URL url = new URL("http://files.example:8081/file?method=download&path=kuc&access_token=&stat=&version=&sha="+fileBean.sha);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
	            con.setReadTimeout(5*1000);  //设置超时
	            con.setConnectTimeout(5*1000);
	            // Asks for the bytes from pos to the end: a 206 reply continues the file, while a
	            // 200 reply is the whole body.
	            con.setRequestProperty("Range", "bytes=" + fileBean.pos + "-");
	            int code = con.getResponseCode();
	            if(code == 206 || code == 200){   //请求已完成
	            	InputStream is = con.getInputStream();  //获取下载流
	            	if(code == 200) fileBean.pos = 0;  //返回完整内容时从头写入
	            	out = new FileOutputStream(tmpFile, code == 206 && fileBean.pos > 0);  //断点续传时以追加方式打开文件
	            	byte[] buffer = new byte[10240];
	            	int len = 0;
	            	while((len=is.read(buffer)) != -1 && !cancelled) {  //将流写入文件，并更新指针
	            		out.write(buffer, 0, len);  //写入文件
	            		fileBean.pos += len;
	            		// Saving after each read keeps the stored offset equal to the bytes
	            		// already written to the file.
	            		transferManager.save(fileBean);
	            	}  
	            	is.close();  //关闭下载流
	            	
	            	// Only an exact match of pos and size counts as success, and a short stream
	            	// falls through to the failure message.
	            	if(fileBean.pos == fileBean.size) {  //下载成功
		            	handler.sendEmptyMessage(1);
	            		break;
	            	}
            		if(!cancelled) handler.sendEmptyMessage(-1);  //下载失败
            		break;
	            } else if(code == 200){
	            	BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream())); 
		    		String result = reader.readLine();
		    		LogUtil.d("IMFileManager", result);
	            } else {
	            	errorCount++;
	            	try {  //休眠
	            		Thread.sleep(1000*3);
	            	} catch (InterruptedException e1) {
	            		LogUtil.w("Exception", "", e1);
	            	}
	            }
			} catch (Exception e) {
				LogUtil.exception(e);
				try {  //休眠
    				Thread.sleep(1000*3);
    			} catch (InterruptedException e1) {
    				LogUtil.w("Exception", "", e1);
    			}
				errorCount++;
			} finally {
				//无论成功或失败都保存pos信息
				if(out != null) {
					try {
						out.flush();
						out.close();
					} catch (Exception e) {
						LogUtil.exception(e);
					}
				}
				transferManager.save(fileBean);
			}	
			// Three failed attempts, counted across bad status codes and exceptions, end the loop
			// with one -1 message.
			if(errorCount >= 3) {  //可捕获到失败信息
				handler.sendEmptyMessage(-1);
				break;
			}
		}
        // The task map is keyed by the id as a string, and the check means a newer task for the
        // same id is not cancelled here.
        if(this == transferManager.tasks.get("" + fileBean.id))
            transferManager.cancel(fileBean.id);
        super.run();
	}

}
