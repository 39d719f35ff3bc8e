/*
 * Click handler shared by the views of one chat message row, dispatching on the clicked view's id.
 * File rows open a finished file and mark it read, cancel a running transfer or restart a stopped
 * one; the avatar opens the sender's profile; the warning icon retries a failed send; the unread
 * indicator lists unread members in group-type chats; the content area opens an image gallery,
 * toggles voice playback or opens a shared link. Every click first makes this message
 * adapter.otherMessage and ends with a list refresh.
 */
package com.selvono.im.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.selvono.R;
import com.selvono.app.other.WebViewActivity;
import com.selvono.im.activity.EmpInfoActivity;
import com.selvono.im.activity.ImageViewPagerActivity;
import com.selvono.im.activity.UnreadMembersActivity;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.IMFileManager;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.im.util.FilePathUtils;
import com.selvono.utils.ActivityStack;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * <p>Title: MessageClickListener</p>
 * <p>Description: 聊天消息item的点击监听</p>
 */
final class MessageClickListener implements View.OnClickListener {
    final ChatMsgAdapter adapter;

    /**
     * 监听目标
     */
    IMMessage message;

    /**
     * 监听目标的内容
     */
    JSONObject content;

    /**
     * 消息在列表中的位置
     */
    int position;
    ChatMsgAdapter.ChatItem item;

    public MessageClickListener(ChatMsgAdapter chatMsgAdapter, IMMessage message, ChatMsgAdapter.ChatItem item) {
        this.adapter = chatMsgAdapter;
        this.message = message;
        this.item = item;
        this.content = message.content;
        // position is computed once here, and is -1 if message is not in the list. It is compared
        // with otherIndex to detect a second tap on the same audio row.
        this.position = this.adapter.messages.indexOf(message);
    }

    @Override
    public final void onClick(View view) {
        int i = view.getId();

        // otherMessage is the point from which AudioCompletionListener looks for the next newer
        // unread voice, so any click, not only on audio, moves that point to this message.
        this.adapter.otherMessage = this.message;
        if (i == R.id.fileLayout) {//文件
            IMFileManager.FileBean fileBean = this.adapter.fileManager.getFileBeanById(this.message.fileId);
            // With no FileBean for the fileId the click does nothing beyond the final refresh.
            if (fileBean != null) {
                int transPercentage = this.adapter.fileManager.getTransPercentage(this.message.fileId);
                // Only a fully transferred file (100%) is opened; a partial one is either
                // cancelled or restarted below.
                if (100 == transPercentage) {
                    FilePathUtils.openFile(this.adapter.activity, new File(fileBean.path));
                    // 显示文件已读
                    if (this.message.readFlag == 0) {
                        this.message.setReadFlag(1);
                        MessageHistoryManager.getInstance(this.adapter.activity).markRead(this.message.localId);
                        List<String> unreadMessagesIds = new ArrayList<>();
                        unreadMessagesIds.add(this.message.localId);
                        if (unreadMessagesIds.size() > 0) {
                            if (1 == this.adapter.chatType || 2 == this.adapter.chatType) {
                                this.adapter.markMessagesRead(unreadMessagesIds, this.adapter.chatId);
                            } else {
                                this.adapter.markMessagesRead(unreadMessagesIds, "");
                            }
                        }
                    }
                } else if (this.adapter.fileManager.isTransfering(this.message.fileId)) {
                    this.message.sendStatus = -2;
                    MessageHistoryManager.getInstance(this.adapter.activity).addMessage(this.message);
                    this.adapter.fileManager.cancel(this.message.fileId);
                } else {
                    this.message.sendStatus = 0;
                    MessageHistoryManager.getInstance(this.adapter.activity).addMessage(this.message);
                    this.adapter.transferFile(this.message, 111);
                }
            }
        } else if (i == R.id.chatting_avatar_iv) {
            Log.e("lx", "=======ChatMsgAdapter=======" + this.message.content);
            Intent intent = new Intent(this.adapter.activity, EmpInfoActivity.class);
            intent.putExtra("id", this.message.senderId);
            this.adapter.activity.startActivity(intent);
        } else if (i == R.id.status_base) {//感叹号
            // Retry acts only on failed messages (sendStatus -1); any other state ignores the tap.
            if (-1 == this.message.sendStatus) {
                // A fileId of -1 skips the file branch and resends the message directly.
                if (-1 != this.message.fileId) {
                    int transPercentage = this.adapter.fileManager.getTransPercentage(this.message.fileId);
                    // An unfinished transfer is restarted; a finished one only needs the message
                    // itself resent.
                    if (100 != transPercentage) {
                        this.message.sendStatus = 0;
                        this.adapter.transferFile(this.message, 111);
                        String msgType = this.message.content.optString("type", "IM_txt");
                        // Sent non-file messages get the current server time, lose their serviceId
                        // and move to the end of the list before the view scrolls down; received
                        // messages and IM_file keep their place.
                        if (this.message.sendFlag && !"IM_file".equals(msgType)) {
                            this.message.time = IMMsgCenter.getServerTime();
                            this.message.serviceId = -1L;
                            this.adapter.messages.remove(this.message);
                            this.adapter.messages.add(this.message);
                            this.adapter.activity.toBottom();
                        }
                        this.adapter.notifyDataSetChanged();
                        MessageHistoryManager.getInstance(this.adapter.activity).addMessage(this.message);
                    } else {
                        this.adapter.activity.reSend(this.message);
                    }
                } else {
                    this.adapter.activity.reSend(this.message);
                }
            }
        } else if (i == R.id.tv_unread_indicator) {
            // 点击<未读人员>
            if (1 == this.adapter.chatType || 2 == this.adapter.chatType) {
                Intent intent = new Intent(this.adapter.activity, UnreadMembersActivity.class);
                intent.putExtra("id", this.message.localId);// 消息的id
                intent.putExtra("type", "UnreadPersonnelList");// 跳转未读人员
                this.adapter.activity.startActivity(intent);
            }
        } else if (i == R.id.chatting_content_base) {
            String msgType = this.content.optString("type", "IM_txt");
            if ("IM_img".equals(msgType)) {
                // 只把图片添加显示，卡片等其他类型忽略
                List<String> imgPaths = new ArrayList<>();
                // index stays 0 when this message has no FileBean, so the gallery then opens on
                // the first image.
                int index = 0;
                Iterator<IMMessage> itr = this.adapter.messages.iterator();
                // The outer loop runs once: the inner loop collects every path, and the break
                // follows the activity start.
                while (true) {
                    while (itr.hasNext()) {
                        IMMessage message2;
                        String type;
                        message2 = itr.next();
                        type = message2.content.optString("type", "IM_txt");
                        // IM_img and ORIGINAL_IMAGE messages join the gallery in list order, and
                        // images without a FileBean are left out. Example: images A, B (no bean),
                        // C with C tapped give paths [A, C] and index 1.
                        if (!"IM_img".equals(type) && !"ORIGINAL_IMAGE".equals(type)) {
                            continue;
                        }
                        IMFileManager.FileBean fileBean = this.adapter.fileManager.getFileBeanById(message2.fileId);
                        if (fileBean != null) {
                            imgPaths.add(fileBean.path);
                            // Identity comparison picks out this exact message object.
                            if (message2 == this.message) {
                                index = imgPaths.size() - 1;
                            }
                        }
                    }

                    // 启动图片查看Activity
                    Intent pgav = new Intent(this.adapter.activity, ImageViewPagerActivity.class);
                    // The cast holds because imgPaths is created as an ArrayList above.
                    pgav.putStringArrayListExtra("path", (ArrayList<String>) imgPaths);
                    pgav.putExtra("cur", index);
                    this.adapter.activity.startActivity(pgav);
                    break;
                }
            }else if ("IM_audio".equals(msgType)) {
                // 同一个录音item,处在播放状态,表示暂停播放
                if (this.adapter.otherIndex == this.position && this.adapter.isVoicePlaying) {
                    this.adapter.stopVoicePlayback();
                    this.adapter.otherIndex = 0;
                } else {
                    // A missing duration defaults to "1"; a non-numeric value makes parseInt throw
                    // NumberFormatException.
                    String voiceTime = this.content.optString("time", "1");
                    this.adapter.lastMessage = this.message;
                    this.adapter.initRefreshHandler();
                    int nowTime = Integer.parseInt(voiceTime);
                    // isPaused true means RecordAnimHandler has handled animation frames but no
                    // 500 yet, so playback is stopped, the running ticker is interrupted, and a
                    // 500 message resets the idle icon.
                    if (this.adapter.isPaused) {
                        this.adapter.stopVoicePlaybackAndReset();
                        this.adapter.fileExecutor.shutdownNow();
                        // shutdownNow leaves the old executor unable to take tasks, so a fresh
                        // one-thread pool takes its place for the new ticker.
                        this.adapter.fileExecutor = Executors.newFixedThreadPool(1);
                        this.adapter.refreshHandler.sendEmptyMessage(500);
                    }
                    if (!this.adapter.fileExecutor.isShutdown()) {
                        this.adapter.fileExecutor.execute(new ProgressTicker(this, nowTime));
                    }
                    // 显示语音已读
                    if (this.message.readFlag == 0) {
                        this.message.setReadFlag(1);
                        MessageHistoryManager.getInstance(this.adapter.activity).markRead(this.message.localId);
                        List<String> unreadMessagesIds = new ArrayList<>();
                        unreadMessagesIds.add(this.message.localId);
                        if (unreadMessagesIds.size() > 0) {
                            if (1 == this.adapter.chatType || 2 == this.adapter.chatType) {
                                this.adapter.markMessagesRead(unreadMessagesIds, this.adapter.chatId);
                            } else {
                                this.adapter.markMessagesRead(unreadMessagesIds, "");
                            }
                        }
                    }
                    new Thread(new FileBeanOpener(this)).start();
                    // Storing this row's position lets the next tap on the same row be recognised
                    // as a stop.
                    this.adapter.otherIndex = this.position;

                }
            } else if ("IM_share".equals(msgType)) {
                JSONObject sharejo = this.content.optJSONObject("shareInfo");
                if (sharejo != null) {
                    // A shareInfo without url sends an empty htmlPath to WebViewActivity.
                    String url = sharejo.optString("url", "");
                    Intent contentIntent = new Intent(this.adapter.activity, WebViewActivity.class);
                    contentIntent.putExtra("htmlPath", url);
                    ActivityStack.getInstance().startActivityClearTop(this.adapter.activity, contentIntent);
                }

            }
        }
        // Runs after every branch, including clicks that changed nothing.
        this.adapter.notifyDataSetChanged();
    }

}
