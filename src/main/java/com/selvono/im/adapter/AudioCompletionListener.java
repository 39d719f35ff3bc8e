/*
 * On MediaPlayer completion, and only while the adapter reports a voice playing, stops playback
 * and scans the list for the first received, unread audio message newer than adapter.otherMessage.
 * That message becomes otherMessage and lastMessage, is marked read in local history and through
 * markMessagesRead, and gets an AnimationTicker on the file executor and a PathLoader thread that
 * plays its file. If no message qualifies, playback simply stays stopped.
 */
package com.selvono.im.adapter;

import android.media.MediaPlayer;

import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.MessageHistoryManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Title: AudioCompletionListener</p>
 * <p>Description: 语音播放完成的监听，接着播放下一条未读语音</p>
 */
final class AudioCompletionListener implements MediaPlayer.OnCompletionListener
{
	final ChatMsgAdapter adapter;

    AudioCompletionListener(ChatMsgAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onCompletion(MediaPlayer player)
    {
        // When isVoicePlaying is false the completion is ignored and no next message is looked
        // for.
        if (adapter.isVoicePlaying)
        {
            adapter.stopVoicePlayback();
            Iterator<IMMessage> mIitr = adapter.messages.iterator();
            // 为了循环，提出去的变量
            IMMessage mMessage;
            while (mIitr.hasNext())
            {
                mMessage = mIitr.next();
                if ("IM_audio".equals(mMessage.content.optString("type", "IM_txt")))
                {
                    // The candidate must be unread, received rather than sent, and newer than
                    // otherMessage; the first match in list order wins. Example: with otherMessage
                    // at time 100 and unread received audio at 90 and 120, the one at 120 is
                    // chosen.
                    if (mMessage.getReadFlag() == 0 && !mMessage.sendFlag && mMessage.time > adapter.otherMessage.time)
                    {
                        adapter.otherMessage = mMessage;
                        if (adapter.otherMessage.readFlag == 0)
                        {
                            adapter.otherMessage.setReadFlag(1);
                            MessageHistoryManager.getInstance(adapter.activity).markRead(adapter.otherMessage.localId);
                            List<String> unreadMessagesIds = new ArrayList<>();
                            unreadMessagesIds.add(adapter.otherMessage.localId);
                            if (unreadMessagesIds.size() > 0)
                            {
                                // Chat types 1 and 2 pass chatId with the read report; any other
                                // type passes an empty id.
                                if (1 == adapter.chatType || 2 == adapter.chatType)
                                {
                                    adapter.markMessagesRead(unreadMessagesIds, adapter.chatId);
                                }
                                else
                                {
                                    adapter.markMessagesRead(unreadMessagesIds, "");
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // lastMessage is the message RecordAnimHandler animates, so it is set
                        // before the ticker starts posting frames.
                        adapter.lastMessage = adapter.otherMessage;
                        // A missing duration defaults to "1", giving two animation frames; a
                        // non-numeric value makes parseInt throw NumberFormatException.
                        String voiceTime = adapter.otherMessage.content.optString("time", "1");
                        int nowTime = Integer.parseInt(voiceTime);
                        // A shut-down executor would reject the task, so the animation is skipped
                        // in that case.
                        if (!adapter.fileExecutor.isShutdown())
                        {
                            adapter.fileExecutor.execute(new AnimationTicker(this, nowTime));
                        }
                        new Thread(new PathLoader(this, mMessage)).start();
                        // Returning ends the scan, so at most one message starts per completion.
                        return;
                    }
                }
            }
        }
    }
}
