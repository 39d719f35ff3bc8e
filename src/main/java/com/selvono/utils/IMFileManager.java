/*
 * Tracks file uploads and downloads as numbered FileBean records and runs each transfer on a
 * thread from one of two single-thread executors. Callers first register a job with
 * addDownloadItem or addUploadItem; these assign the next id and put the bean into both an
 * in-memory cache and a pending map. The job is then started with download or upload, which keep
 * at most one thread per id in transferTasks. The constructor starts two timers, one running
 * FileTransferDbFlushTask every second and one running ProgressUpdateTask with a
 * FileTransferHandler every half second. Lookups by id fall back to the im_file_transfer table
 * when the cache misses.
 */
package com.selvono.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.selvono.data.db.AppDatabaseHelper;
import com.selvono.net.FilePathUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class IMFileManager {
    /**
     * Set by upload or download whenever a non-empty URL is passed. These URLs are shared by all
     * jobs, so the last one passed wins.
     */
    String uploadUrl;
    String downloadUrl;

    /**
     * Transfer threads keyed by the id as a string. All access is synchronized on this map.
     */
    HashMap<String, FileTransferThread> transferTasks;

    /**
     * Last id handed out. It is seeded from the highest row_id in im_file_transfer so that new ids
     * continue after the stored ones.
     */
    private int idCounter;

    /**
     * 按文件ID缓存的FileBean
     */
    HashMap<String, FileBean> beanCache;
    /**
     * Beans written by saveBean, held alongside beanCache and guarded by this map's own monitor.
     */
    HashMap<String, FileBean> pendingBeans;

    Context context;
    AppDatabaseHelper dbHelper;

    private static IMFileManager instance = null;

    /**
     * Creates a single shared manager lazily; the context passed on later calls is ignored.
     */
    public static IMFileManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMFileManager(context);
        }
        return instance;
    }

    private ExecutorService uploadExecutor;
    private ExecutorService downloadExecutor;

    public static final String FILE_FOLDER = "kuc";
    public static final String FILE_SERVER = "203.0.113.10:8081";// 默认文件服务器，设置 file_server_key 可改

    public final static int BUFFER_SIZE = 10 * 1024;
    public final static int PACKET_SIZE = 100 * 1024;

    // 文件Bean
    public class FileBean {
        public int id;
        // 1: uploading; 0: downloading
        public int type;
        public String path;
        public String tmpName;

        /**
         * Bytes transferred so far. Together with size, it gives the progress shown by getSizeStr
         * and getTransPercentage.
         */
        public long pos;
        public long size;
        public String sha;
    }

    public IMFileManager(Context context) {
        // One thread per direction: downloads queue behind each other, as do uploads, but an
        // upload and a download can run at the same time.
        uploadExecutor = Executors.newFixedThreadPool(1);
        downloadExecutor = Executors.newFixedThreadPool(1);

        transferTasks = new HashMap<String, FileTransferThread>();

        beanCache = new HashMap<>();
        pendingBeans = new HashMap<>();
        this.context = context;

        dbHelper = AppDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT MAX([row_id]) FROM [im_file_transfer]",
                    null);
            // Only the first row is read, since MAX yields a single value.
            while (cursor.moveToNext()) {
                idCounter = cursor.getInt(0);
                break;
            }
        }

        new Timer().schedule(new FileTransferDbFlushTask(this), 20, 1000);

        FileTransferHandler handler = new FileTransferHandler(this);
        new Timer().schedule(new ProgressUpdateTask(this, handler), 20, 500);
    }

    /**
     * Writes the bean into both maps under the pendingBeans lock, so the two maps stay in step.
     */
    final void saveBean(FileBean fileBean) {
        synchronized (pendingBeans) {
            beanCache.put(String.valueOf(fileBean.id), fileBean);
            pendingBeans.put(String.valueOf(fileBean.id), fileBean);
        }
    }

    /**
     * 添加下载任务
     *
     * @param json 文件信息JSON（name、type、size、sha）
     * @param path 指定的下载路径
     * @return 对应下载任务的id, 用于manager跟踪；失败时为-1
     */
    public int addDownloadItem(String json, String path) {
        int id = -1;
        try {
            JSONObject msg = new JSONObject(json);

            FileBean bean;
            // The counter advances before any parsing, so a call that fails and returns -1 still
            // uses up an id.
            ++idCounter;
            id = idCounter;

            bean = new FileBean();
            bean.id = id;
            bean.type = 0;

            // 获取文件存放路径
            if (path == null || "".equals(path)) {
                path = FilePathUtils.getInstance().getDefaultFilePath();
            }
            String name = msg.getString("name");
            File baseDir = new File(path);
            // Canonical paths resolve ".." and links. A name like "../x" resolves outside the base
            // folder, fails the prefix check and makes the call return -1. The separator is
            // appended so that a sibling such as /dl2 does not pass for /dl.
            String basePath = baseDir.getCanonicalPath();
            String targetPath = new File(baseDir, name).getCanonicalPath();
            if (!targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                throw new IllegalArgumentException("invalid file name: " + name);
            }
            bean.path = path + "/" + name;

            String ext = msg.optString("type");
            ext = ext.length() > 0 ? ext : "";
            ext = ext.length() > 0 ? "." + ext : "";
            File file = new File(bean.path);
            // The extension is stripped and a timestamp is inserted. For example, path /sd/dl,
            // name a.txt and type txt give path /sd/dl/a.txt and tmpName /sd/dl/a(<ts>).txt. A
            // name without a dot keeps the whole path before the "(<ts>)".
            String bareFileName = file.getName().contains(".")
                    ? bean.path.substring(0, bean.path.lastIndexOf("."))
                    : bean.path;
            bareFileName += "(" + TimeUtils.currentTimestamp() + ")";
            bean.tmpName = bareFileName + ext;

            bean.pos = 0;
            // size and sha are required keys; if either is missing, getLong or getString throws
            // and the call returns -1.
            bean.size = msg.getLong("size");
            bean.sha = msg.getString("sha");

            saveBean(bean);
        } catch (Exception e) {
            id = -1;
        }
        return id;
    }

    /**
     * 添加上传任务
     *
     * @param path 待上传文件的路径
     * @return 对应上传任务的id, 用于manager跟踪
     */
    public int addUploadItem(String path) {
        FileBean bean;
        ++idCounter;
        int id = idCounter;

        bean = new FileBean();
        bean.id = id;
        bean.type = 1;
        bean.path = path;

        File file = new File(path);
        // The extension keeps its dot, so /x/pic.jpg gives tmpName <ts>.jpg, and a name without a
        // dot gives just <ts>.
        String ext = file.getName().contains(".")
                ? file.getName().substring(file.getName().lastIndexOf("."))
                : "";
        bean.tmpName = TimeUtils.currentTimestamp() + ext;

        bean.pos = 0;
        // File.length is 0 for a missing file, so such a job gets size 0 and always reports 0%.
        bean.size = file.length();
        bean.sha = "";

        saveBean(bean);

        return id;
    }

    /**
     * 取消并关闭指定的传输任务
     *
     * @param id 任务id
     */
    public void cancel(int id) {
        // Only raises the thread's cancelled flag. Removing the id at once lets a later download
        // or upload start a new thread for the same id.
        synchronized (transferTasks) {
            FileTransferThread thread = transferTasks.get(String.valueOf(id));
            if (thread != null) {
                thread.cancelled = true;
            }
            transferTasks.remove(String.valueOf(id));
        }
    }

    /**
     * 取消并关闭所有传输任务
     */
    public void cancelAll() {
        synchronized (transferTasks) {
            for (Map.Entry<String, FileTransferThread> entry : transferTasks.entrySet()) {
                entry.getValue().cancelled = true;
            }
            transferTasks.clear();
        }
    }

    /**
     * 下载文件
     *
     * @param id       下载任务ID
     * @param url      文件下载地址
     * @param listener 回调接口
     */
    public void download(int id, String url, TransferListener listener) {
        if (!TextUtils.isEmpty(url)) {
            downloadUrl = url;
        }
        synchronized (transferTasks) {
            // A second call for an id that already has a thread is ignored.
            if (!transferTasks.containsKey(String.valueOf(id))) {
                FileDownloadThread thread = new FileDownloadThread(this, id, listener);
                transferTasks.put(String.valueOf(id), thread);
                downloadExecutor.execute(thread);
            }
        }
    }

    /**
     * 通过id获取FileBean
     *
     * @param id 文件ID
     * @return FileBean 文件实体
     */
    public FileBean getFileBeanById(int id) {
        // Checks the cache first. On a miss it reads the stored row and caches it, and it returns
        // null when neither the cache nor the table has the id.
        FileBean fileBean = beanCache.get(String.valueOf(id));
        if (fileBean == null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                Cursor cursor = db.rawQuery(
                        "SELECT [row_id],[type],[path],[tmp_name],[pos],[size],[sha] FROM [im_file_transfer] WHERE [row_id] = ?",
                        new String[]{String.valueOf(id)});
                while (cursor.moveToNext()) {
                    fileBean = new FileBean();
                    fileBean.id = cursor.getInt(0);
                    fileBean.type = cursor.getInt(1);
                    fileBean.path = cursor.getString(2);
                    fileBean.tmpName = cursor.getString(3);
                    fileBean.pos = cursor.getLong(4);
                    fileBean.size = cursor.getLong(5);
                    fileBean.sha = cursor.getString(6);
                    beanCache.put(String.valueOf(fileBean.id), fileBean);
                    break;
                }
                cursor.close();
            }
        }
        return fileBean;
    }

    /**
     * 获取文件传输进度（以文件大小显示）
     *
     * @param id 文件ID
     * @return 进度描述（已传输/总大小）
     */
    public String getSizeStr(int id) {
        String ret = "";
        FileBean fileBean = getFileBeanById(id);
        if (fileBean != null) {
            ret = String.format("%s/%s", AppUtils.formatSize(fileBean.pos),
                    AppUtils.formatSize(fileBean.size));
        }
        return ret;
    }

    /**
     * 获取文件传输进度（以百分比显示）
     *
     * @param id 文件ID
     * @return 百分比
     */
    public int getTransPercentage(int id) {
        int ret = 0;
        FileBean fileBean = getFileBeanById(id);
        if (fileBean != null && fileBean.size > 0) {
            // Multiplies in long arithmetic before dividing. For example, pos 512 of size 2048
            // gives 51200 / 2048 = 25; size 0 gives 0.
            ret = (int) (fileBean.pos * 100 / fileBean.size);
        }
        return ret;
    }

    /**
     * 判断任务是否正在进行中
     *
     * @param id 传输任务ID
     */
    public boolean isRunning(int id) {
        boolean ret = false;
        synchronized (transferTasks) {
            // The nested lock is the same monitor and Java locks are reentrant. The result is true
            // only when a thread is registered for the id and its started flag is set.
            if (isTransfering(id)) {
                ret = transferTasks.get(String.valueOf(id)).started;
            }
        }
        return ret;
    }

    /**
     * 判断任务是否存在正在进行的线程中
     *
     * @param id 传输任务ID
     */
    public boolean isTransfering(int id) {
        synchronized (transferTasks) {
            return transferTasks.containsKey(String.valueOf(id));
        }
    }

    /**
     * 文件上传
     *
     * @param id   上传任务ID
     * @param url  文件上传URL
     * @param name 未使用
     * @param l    回调接口
     * @return 返回上传任务ID
     */
    public int upload(int id, String url, String name, TransferListener l) {
        if (!TextUtils.isEmpty(url)) {
            uploadUrl = url;
        }
        synchronized (transferTasks) {
            // As with download, an id that already has a thread is not started twice.
            if (!transferTasks.containsKey(String.valueOf(id))) {
                FileUploadThread thread = new FileUploadThread(this, id, l);
                transferTasks.put(String.valueOf(id), thread);
                uploadExecutor.execute(thread);
            }
        }
        // Returns the given id unchanged, whether or not a new thread was started.
        return id;
    }
}
