/*
 * Tracks file uploads and downloads as numbered transfer records. Adding an item assigns the next
 * id, builds a FileBean, and puts it in both beanCache and savedBeans. The constructor passes the
 * manager to a FileFlushTask that runs every second and to a ProgressPollTask that runs every half
 * second. upload and download keep at most one FileTransferTask per id in the tasks map, and each
 * kind runs on its own single-thread executor. Records missing from the cache are read from
 * im_file_transfer on demand.
 */
package com.selvono.im.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvono.im.database.ImDatabaseHelper;
import com.selvono.im.util.FileNameGenerator;
import com.selvono.im.util.FilePathUtils;
import com.selvono.im.activity.FileChooserActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 文件传输管理
 */
public class IMFileManager {
	
	public final static String FILE_FOLDER = "kuc";
	
	public final static String FILE_SERVER = "im.example:8081";
	
	/**
	 * PACKET_SIZE is 102400 bytes and BUFFER_SIZE is 10240, so one packet spans ten buffers.
	 */
	public final static int PACKET_SIZE = 100 * 1024;
	
	public final static int BUFFER_SIZE = 10 * 1024;
    
    private static IMFileManager instance = null;
    
    private ExecutorService uploadExecutor = null;
    
    private ExecutorService downloadExecutor = null;
    
    /**
     * Keyed by the id as decimal text, so id 7 is stored under "7". cancel and cancelAll remove
     * keys from this map.
     */
    HashMap<String , FileTransferTask> tasks = null;
    
    /**
     * beanCache holds every bean that has been loaded or saved, and getFileBeanById checks it
     * first. savedBeans holds the beans queued by save and is changed under its own monitor.
     */
    HashMap<String , FileBean> beanCache = null;
    
    HashMap<String , FileBean> savedBeans = null;
    
    /**最后使用的传输标识**/
    private int lastId;
    
    Context context;
	
    /**
     * 获取单例对象 
     * @return IMFileManager 
     */
    public static IMFileManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMFileManager(context);
        }
        return instance;
    }
	
    public IMFileManager(Context context){
    	this.context = context;
    	// With one thread per executor, uploads run one at a time in submission order and so do
    	// downloads, but an upload and a download can run at the same time.
    	uploadExecutor = Executors.newFixedThreadPool(1);
    	downloadExecutor = Executors.newFixedThreadPool(1);
    	tasks = new HashMap<String , FileTransferTask>();
    	savedBeans = new HashMap<String , FileBean>();
    	beanCache = new HashMap<String , FileBean>();
    	//计算最后的标识
    	SQLiteDatabase db = ImDatabaseHelper.getInstance(context).getWritableDatabase();
    	
    	// New ids continue from the highest stored id: with ids up to 5 stored, the next item gets id 6.
    	Cursor cursor = db.rawQuery("SELECT MAX([row_id]) FROM [im_file_transfer]", null);
    	// MAX over an empty table gives one NULL row, which getInt reads as 0, so the first id
    	// handed out is 1.
    	int count = 0;
    	
    	if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
    	
    	lastId = count;
    	
    	Timer timer = new Timer();
    	// Both timers first fire after 20 ms. The flush task then repeats every 1000 ms and the
    	// progress poll every 500 ms, each on its own Timer thread.
    	timer.schedule(new FileFlushTask(this), 20, 1000);
    	
    	ProgressHandler watcher = new ProgressHandler(this);
    	
    	Timer tmpTimer = new Timer(); 
    	tmpTimer.schedule(new ProgressPollTask(this, watcher), 20, 500);
    }
    
    /**
     * The descriptor JSON must have name, type, size and sha. Any exception, including a name of .
     * or .., makes the method return -1. An id that a failed call has already taken from lastId is
     * not reused.
     */
    public int addDownloadItem(String fileStr, String path) {
    	try{
	    	JSONObject json = new JSONObject(fileStr);
	    	lastId++;
	    	int fileId = lastId;
	    	FileBean fileBean = new FileBean(this);
	    	fileBean.id = fileId;
	    	fileBean.type = 0;
	    	
	    	String fileName = fileNameOf(json.getString("name"));
	    	
	    	// A null or empty path falls back to the receive folder from FilePathUtils.
	    	if (path != null && !"".equals(path)) {
				fileBean.path = path + "/" + fileName;
			} else {
				fileBean.path = FilePathUtils.getIntance(context).getRecvFilePath()
						+ "/" + fileName;
			}
	    	
	    	String type = json.getString("type");
	    	
	    	// An empty type adds nothing, so /r/x.txt with type "" becomes /r/x(G) and loses its
	    	// extension.
	    	if (type.length() > 0) {
	    		type = "." + type;
	    	}
	    	
	    	String name = fileBean.path;
	    	
	    	// The last dot is known to lie in the file name, so this strips only the extension:
	    	// "/r/x.txt" with type "txt" becomes "/r/x(G).txt", G being the generated part. With
	    	// no dot in the name, the whole path is kept: "/r/x" becomes "/r/x(G)" plus the type.
	    	if (new File(fileBean.path).getName().contains(".")) {
	    		name = fileBean.path.substring(0, fileBean.path.lastIndexOf("."));
	    	}
	    	
	    	name = name + "(" + FileNameGenerator.generate() + ")";
	    	
	    	fileBean.tmpName = name + type;
	    	fileBean.pos = 0;
	    	fileBean.size = json.getLong("size");
	    	fileBean.sha = json.getString("sha");
	    	
	    	save(fileBean);
	    	return fileId;
    	}catch(Exception e){}
    	return -1;
    }

    /**
     * Rejecting . and .. keeps the name from pointing at the folder itself or its parent once it
     * is joined to a path.
     */
    private static String fileNameOf(String name) {
    	String fileName = new File(name).getName();
    	if (".".equals(fileName) || "..".equals(fileName)) {
    		throw new IllegalArgumentException(name);
    	}
    	return fileName;
    }

    /**
     * Unlike a download, the temp name is only the generated part plus the original extension, so
     * /s/a.pdf gives G.pdf. The size comes from File.length, which is 0 for a missing file, and
     * sha stays empty.
     */
    public int addUploadItem(String path) {
    	lastId++;
    	int fileId = lastId;
    	FileBean fileBean = new FileBean(this);
    	fileBean.id = fileId;
    	fileBean.type = 1;
    	fileBean.path = path;
    	
    	String type = "";
    	File file = new File(path);
    	
    	if (file.getName().contains(".")) {
    		type = file.getName().substring(file.getName().lastIndexOf("."));
    	}
    	
    	fileBean.tmpName = FileNameGenerator.generate() + type;
    	fileBean.pos = 0;
    	fileBean.size = file.length();
    	fileBean.sha = "";
    	
    	save(fileBean);
    	return fileId;
    }
    
    public FileBean getFileBeanById(int fileId){
    	// Checks the cache first. On a miss it reads one row by row_id and caches it, and an
    	// unknown id returns null.
    	FileBean fileBean = beanCache.get(fileId+"");
    	if(fileBean == null){
    		SQLiteDatabase db = ImDatabaseHelper.getInstance(context).getWritableDatabase();
    		
    		Cursor cursor = db.rawQuery("SELECT [row_id],[type],[path],[tmp_name]," +
    				"[pos],[size],[sha] FROM [im_file_transfer] WHERE [row_id] = ?", 
    				new String[]{fileId + ""});
    		if(cursor.moveToNext()){
    			fileBean = new FileBean(this);
    			fileBean.id = cursor.getInt(0);
    			fileBean.type = cursor.getInt(1);
    			fileBean.path = cursor.getString(2);
    			fileBean.tmpName = cursor.getString(3);
    			fileBean.pos = cursor.getLong(4);
    			fileBean.size = cursor.getLong(5);
    			fileBean.sha = cursor.getString(6);
    			
    			//添加至缓存
    	    	beanCache.put(String.valueOf(fileBean.id), fileBean);
    		}
    		cursor.close();
    	}
    	
    	return fileBean;
    }
    
    public String getSizeStr(int fileId){
    	FileBean fileBean = getFileBeanById(fileId);
    	if(fileBean != null){
    		return String.format("%s/%s", FileChooserActivity.formatFileLen(fileBean.pos),
    				FileChooserActivity.formatFileLen(fileBean.size));
    	}
    	return "";
    }
    
    public int getTransPercentage(int fileId) {
    	
    	FileBean fileBean = getFileBeanById(fileId);
		if (fileBean != null && fileBean.size > 0) {
			// Multiplying before dividing keeps precision: pos 512 of size 2048 gives 51200 / 2048
			// = 25. A size of zero returns 0 instead of dividing.
			return (int) (fileBean.pos * 100 / fileBean.size);
		}
		
		return 0;
	}

    public boolean isRunning(int fileId) {
    	
    	if (isTransfering(fileId)) {
    		// True only when a task exists for the id and that task's own started flag is set.
    		return tasks.get(fileId + "").started;
    	} 
    	
    	return false;
    }
    
    /**
     * 检查是否正在传输
     * @param fileId
     * @return
     */
    public boolean isTransfering(int fileId) {
    	return tasks.containsKey(String.valueOf(fileId));
    }
    
    public void cancel(int fileId) {
    	FileTransferTask task = tasks.get(String.valueOf(fileId));
    	
    	if (task != null) {
    		// Cancelling only sets the task's cancelled flag, and the map entry is removed at
    		// once. A later upload or download call for the same id therefore creates a new task.
    		task.cancelled = true;
    	}
    	
    	tasks.remove(String.valueOf(fileId));
    }
    
    public void cancelAll() {
    	for (Map.Entry<String, FileTransferTask> entry : tasks.entrySet()) {
    		entry.getValue().cancelled = true;
		}
    	
    	tasks.clear();
    }
    
    public void save(FileBean fileBean){
    	// Both puts happen while holding the savedBeans monitor, and a second save for the same id
    	// replaces the earlier bean in both maps.
    	synchronized (savedBeans) {
    		beanCache.put(String.valueOf(fileBean.id), fileBean);
    		savedBeans.put(String.valueOf(fileBean.id), fileBean);
		}
    }
    
    /**
     * A repeat call for an id that already has a task only swaps that task's listener, and no
     * second transfer starts. It returns the id it was given.
     */
    public synchronized int upload(int fileId, TransferListener listener) {
    	
    	FileTransferTask task = tasks.get(String.valueOf(fileId));
    	
    	if (task == null) {
    		task = new FileUploadTask(this, fileId, listener);
    		tasks.put(String.valueOf(fileId), task);
    		uploadExecutor.execute(task);
    	} else {
    		task.listener = listener;
    	}
    	
    	return fileId;
    }

    public synchronized void download(int fileId, TransferListener listener) {
    	
    	FileTransferTask task = tasks.get(String.valueOf(fileId));
    	
    	if (task == null) {
    		task = new FileDownloadTask(this, fileId, listener);
    		tasks.put(String.valueOf(fileId), task);
    		downloadExecutor.execute(task);
    	} else {
    		task.listener = listener;
    	}
    }

	/**
	 * One transfer record: pos counts the bytes done out of size, and id is the row_id that keys
	 * both bean maps as decimal text.
	 */
	public class FileBean {
		
		public int id;
		
		//0 - received; 1 - sent
		public int type;
		
		public String path;
		
		/**文件保存名称，类型为:字符串+(序列化#).扩展名*/
		public String tmpName;
		
		public long pos;
		
		public long size;
		
		//sha for check
		public String sha;
		
		final IMFileManager manager;
		
		public FileBean(IMFileManager manager) {
			this.manager = manager;
		}
	}
	
}
