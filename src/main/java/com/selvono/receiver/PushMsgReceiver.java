/*
 * Handles this app's sync broadcasts and decides how pushed notices reach the user. onReceive
 * starts a SyncCenter sync whose listener queues message batches on a background executor. mxmPush
 * turns one notice object into a system notification, a dialog activity, or a logout with data
 * clearing, depending on its type, mqtt_logout, the process check, the keyguard state and count.
 * parse converts a chat push into an IMMessage while caching its sender and group. getServerTime
 * supplies the timestamp when a push lacks sendTime.
 */
package com.selvono.receiver;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selvono.AppContext;
import com.selvono.app.other.AlertDialogActivity;
import com.selvono.data.db.AppDatabaseHelper;
import com.selvono.im.entity.Group;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.entity.User;
import com.selvono.im.manager.GroupManager;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.im.manager.UserManager;
import com.selvono.im.util.FileNameGenerator;
import com.selvono.im.util.Util;
import com.selvono.msgsync.SyncCenter;
import com.selvono.utils.ActivityStack;
import com.selvono.utils.FileUtils;
import com.selvono.utils.LogUtil;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public class PushMsgReceiver extends BroadcastReceiver {

    public static final String TAG = "PushMsg";
    /**
     * Set on every onReceive; PushMessageHandler reads it, so it is null until the first
     * broadcast.
     */
    protected Context context;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the receiver.
     */
    public Handler mHandler = new PushMessageHandler(this);
    /**
     * PushMessageHandler dereferences this, so it must be set before message code 1 is handled.
     */
    JSONObject pendingMessage;
    /**
     * Milliseconds added to the device clock in getServerTime; at zero, device time is used
     * unchanged.
     */
    private static long serverTimeOffset =0;





    /**
     * Delegates to ActivityStack.logout with false; mxmPush calls this for the dwline, clearClient
     * and clearDevice types.
     */
    private static void clearAppData(Context context) {
        ActivityStack.getInstance().logout(context,false);
    }

    /**
     * Reads IMDoNotDisturb from the default preferences, false when unset; true suppresses chat
     * notifications in PushMessageHandler.
     */
    public static boolean getDNDFalg(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("IMDoNotDisturb", false);
    }

    /**
     * Scans running processes for the first one named like this package and returns true when its
     * importance is anything other than 100; returns false when no process matches.
     */
    private static boolean isAppInForeground(Context context) {
        for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != 100;
            }
        }
        return false;
    }

    /**
     * With an offset of 1500 the result is 1.5 seconds ahead of the device clock.
     */
    public static long getServerTime() {
        return new Date().getTime()+ serverTimeOffset;
    }

    public static void goMsgCenter(Context context, String uri, String tempTitle, String message, String value) {
        Log.e("lx","------------goMsgCenter----------------");
        // Started from a non-activity context, which is why FLAG_ACTIVITY_NEW_TASK is added.
        Intent alertDialogIntent = new Intent(context, AlertDialogActivity.class);
        alertDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alertDialogIntent.putExtra("uri", uri);
        alertDialogIntent.putExtra("title", tempTitle);
        alertDialogIntent.putExtra("value", value);
        // Types starting with sys show their own message and set goMsgCenter false; every other
        // type gets the generic prompt and goMsgCenter true. uri must be non-null.
        if(uri.startsWith("sys")) {
            alertDialogIntent.putExtra("message", message);
            alertDialogIntent.putExtra("goMsgCenter", "false");
        }else {
            alertDialogIntent.putExtra("message", "您有新的消息，是否前往消息中心处理？");
            alertDialogIntent.putExtra("goMsgCenter", "true");
        }
        context.startActivity(alertDialogIntent);
    }

    /**
     * count gates the message-center prompt: it is shown only when count is zero or less, while
     * data clearing for the listed types happens regardless.
     */
    public static void mxmPush(Context context, JSONObject root, int count) {

        // optString defaults keep every field non-null, so missing keys become empty strings.
        String notificationUri = root.optString("type", "");
        String notificationMessage = root.optString("message", "");
        String notificationTitle = root.optString("title", "");
        String value = root.optString("url", "");
        Log.e("lx","notificationUri:"+notificationUri+" notificationMessage: "+notificationMessage+
                " notificationTitle:"+notificationTitle+" value:"+value);
        Boolean mqtt_logout = root.optBoolean("mqtt_logout", false);
        // clearClient first closes the database and deletes the cache directory, then continues
        // into the dispatch below, which also clears app data in every branch where mqtt_logout is
        // false.
        if ("clearClient".equals(notificationUri)) {
            AppDatabaseHelper.getInstance(context);
            AppDatabaseHelper.closeDatabase();
            //重置文件目录
            String cachePath;
            try {
                // 判断是否挂载了SD卡
                String storageState = Environment.getExternalStorageState();
                // The external cache is deleted only when storage is mounted and not removable;
                // otherwise the internal cache directory is deleted.
                if (Environment.MEDIA_MOUNTED.equals(storageState) && !Environment.isExternalStorageRemovable()) {
                    cachePath = AppContext.getInstance().getExternalCacheDir().getPath();
                } else {
                    cachePath = AppContext.getInstance().getCacheDir().getPath();
                }
                FileUtils.deleteRecursively(cachePath);
            } catch(Exception e) {
                // A failed cache deletion is only logged, and processing of the notice continues.
                LogUtil.exception(e);
            }
        }
        // URL notices always become a system notification, whatever the process or keyguard state;
        // value picks the notification id, e.g. db_oa gives 252 and any unlisted value 250.
        if ("URL".equals(notificationUri)) {
            int noticeId = 250;
            if ("qsnrList".equals(value)) {
                noticeId = 251;
            } else if ("db_oa".equals(value)) {
                noticeId = 252;
            } else if ("db_erp".equals(value)) {
                noticeId = 253;
            } else if ("oa_news".equals(value)) {
                noticeId = 254;
            }
            Intent upgradeIntent = new Intent(context, AlertDialogActivity.class);
            upgradeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            upgradeIntent.putExtra("uri", notificationUri);
            upgradeIntent.putExtra("title", notificationTitle);
            upgradeIntent.putExtra("message", notificationMessage);
            upgradeIntent.putExtra("value", value);
            upgradeIntent.putExtra("mqtt_logout", mqtt_logout);
            Util.notify(
                    context,
                    BitmapFactory.decodeResource(context.getResources(), 2130837855),
                    notificationTitle, notificationMessage, upgradeIntent, noticeId);
        }else {
            // Non-URL types are routed by isAppInForeground first, then by mqtt_logout, then by
            // the keyguard state.
            boolean falg = isAppInForeground(context);
            Log.e("lx","==============bool:"+falg);
            if (falg) {
                //提示
                if(mqtt_logout) {
                    Intent pushIntent = new Intent(context, AlertDialogActivity.class);
                    pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pushIntent.putExtra("uri", notificationUri);
                    pushIntent.putExtra("title", notificationTitle);
                    pushIntent.putExtra("message", notificationMessage);
                    pushIntent.putExtra("value", value);
                    pushIntent.putExtra("mqtt_logout", mqtt_logout);

                    Util.notify(
                            context,
                            BitmapFactory.decodeResource(context.getResources(),2130837855),
                            notificationTitle, notificationMessage, pushIntent);

                }else {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.getRingerMode();
                    // With the keyguard restricting input, the dialog activity is started directly
                    // through goMsgCenter.
                    if (((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                        // 键盘锁处于锁定状态
                        if (count <= 0) {
                            goMsgCenter(context,notificationUri,notificationTitle,notificationMessage,value);
                        }
                        // These three types clear app data after the prompt, even when count
                        // suppressed the prompt.
                        if ("dwline".equals(notificationUri) || "clearClient".equals(notificationUri) || "clearDevice".equals(notificationUri)) {
                            clearAppData(context);
                        }
                    } else {
                        Intent pushIntent = new Intent(context, AlertDialogActivity.class);
                        pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pushIntent.putExtra("uri", notificationUri);
                        pushIntent.putExtra("title", notificationTitle);
                        pushIntent.putExtra("message", notificationMessage);
                        pushIntent.putExtra("value", value);
                        pushIntent.putExtra("mqtt_logout", mqtt_logout);
                        // Here too only dwline, clearClient and clearDevice clear app data;
                        // upgrade, empty and sys types never do.
                        if (!notificationUri.contains("upgrade") && !"".equals(notificationUri) && !"sys".equals(notificationUri)) {
                            if ("dwline".equals(notificationUri) || "clearClient".equals(notificationUri) || "clearDevice".equals(notificationUri)) {
                                clearAppData(context);
                            }
                        }
                        // Unlike the keyguard branch, the prompt is a notification with the
                        // generic text and goMsgCenter set, not a started activity.
                        if (count <= 0) {
                            pushIntent.putExtra("goMsgCenter", "true");
                            Util.notify(context, BitmapFactory.decodeResource(context.getResources(), 2130837855),
                                    notificationTitle, "您有新的消息，是否前往消息中心处理？", pushIntent);
                        }
                    }
                }
            } else {
                // In this branch the dialog is started at once; for mqtt_logout it carries the
                // notice's own message and the flag.
                if (mqtt_logout) {
                    Intent pushIntent = new Intent(context, AlertDialogActivity.class);
                    pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pushIntent.putExtra("uri", notificationUri);
                    pushIntent.putExtra("title", notificationTitle);
                    pushIntent.putExtra("message", notificationMessage);
                    pushIntent.putExtra("value", value);
                    pushIntent.putExtra("mqtt_logout", mqtt_logout);
                    context.startActivity(pushIntent);
                } else {
                    // As in the keyguard branch: prompt only when count is zero or less, then data
                    // clearing for the three listed types.
                    if (count <= 0) {
                        goMsgCenter(context,notificationUri,notificationTitle,notificationMessage,value);
                    }
                    if ("dwline".equals(notificationUri) || "clearClient".equals(notificationUri) || "clearDevice".equals(notificationUri)) {
                        clearAppData(context);
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null root, a missing msgContent, or a repeated message already in
     * history. On the way it may rename and save the sender and cache a group.
     */
    public static IMMessage parse(Context context, JSONObject root)
    {
        IMMessage imMessage = null;
        if (root != null)
        {
            String msgId = root.optString("msgID", "");
            boolean isRepeat = root.optBoolean("isRepeat",false);
            // Duplicates are dropped only when the push marks itself isRepeat and its msgID is
            // already stored; an unmarked duplicate is parsed again.
            if(isRepeat&&MessageHistoryManager.getInstance(context).hasServerId(msgId)){ //消息重复接收，不在处理
                return null;
            }

            // The null default marks an absent sendTime, in which case getServerTime is used; both
            // timestamps passed to IMMessage get the same value.
            String sendTime = root.optString("sendTime", null);
            long time = getServerTime();

            if (sendTime != null) {
                time = FileNameGenerator.parseDate(sendTime).getTime();
            }

            String senderId = root.optString("sender", "");

            JSONObject content = root.optJSONObject("msgContent");

            if (content != null) {
                User sender = UserManager.getInstance(context).getUserById(senderId);
                // The sender is dereferenced directly, so getUserById must return a user even for
                // unseen ids; a user named unknown is renamed from senderName and saved.
                if ("unknown".equals(sender.getName()))
                {
                    sender.setName(content.optString("senderName", ""));
                    UserManager.getInstance(context).saveUser(sender);
                }

                // Chat messages are keyed to the sender; group and fixGroup messages are keyed to
                // rids, and mk defaults to chat when absent.
                String targetId = senderId;
                if ("group".equalsIgnoreCase(content.optString("mk", "chat"))){
                    targetId = content.optString("rids", "");
                    Group group = GroupManager.getInstance(context).getGroup(targetId);
                    if (group == null) {
                        // An unknown group is created from groupName, with 2 for group here and 1
                        // for fixGroup below; cacheGroup runs for existing groups too.
                        group = new Group(targetId, content.optString("groupName", "unknown"),2);
                    }
                    GroupManager.getInstance(context).cacheGroup(group);
                }else if("fixGroup".equalsIgnoreCase(content.optString("mk", "chat"))){
                    targetId = content.optString("rids", "");
                    Group group = GroupManager.getInstance(context).getGroup(targetId);
                    if (group == null) {
                        group = new Group(targetId, content.optString("groupName", "unknown"),1);
                    }
                    GroupManager.getInstance(context).cacheGroup(group);
                }
                // IM_txt and IM_share pass 1 as the last constructor argument, every other type
                // passes 0; type defaults to IM_txt.
                String type = content.optString("type", "IM_txt");
                Object message;
                if (("IM_txt".equals(type)) || ("IM_share".equals(type)) ){
                    message = new IMMessage(msgId, time, targetId, false, senderId, time, content, 1);

                }else{
                    message = new IMMessage(msgId, time, targetId, false, senderId, time, content, 0);
                }
                imMessage = (IMMessage) message;
            }

        }

        return imMessage;
    }

    /**
     * Returns false when the path does not exist or File throws, as for a null path; true
     * otherwise, directories included.
     */
    public boolean fileIsExists(String strFile)
    {
        try
        {
            File f=new File(strFile);
            if(!f.exists())
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored first so PushMessageHandler can reach the context later.
        this.context = context;
        String packageName = intent.getStringExtra("package");
        // Only broadcasts whose package extra equals this app's package start a sync; others, or a
        // missing extra, are ignored.
        if(context.getPackageName().equals(packageName)){
            SyncCenter.getInstance(context).startSync(new MessageSyncListener(this,context));
        }
    }
}
