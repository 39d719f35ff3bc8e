/*
 * Binds a chat message list to list rows: getView reads each IMMessage's JSON content type ("sys",
 * "IM_txt", "IM_share", "IM_file", "IM_img", "IM_audio") and picks the right-hand side for
 * messages with sendFlag set and the left side otherwise. It then fills one shared row layout
 * through the nested holder classes. While binding, it may start uploads or downloads through
 * IMFileManager and save changed status through MessageHistoryManager, so binding a row can change
 * the message it shows. Voice playback goes through one MediaPlayer and the isVoicePlaying flag,
 * which playVoice and both stop methods share. Each notifyDataSetChanged also schedules a second
 * refresh one second later on the delay handler.
 */
package com.selvono.im.adapter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.AppContext;
import com.selvono.app.other.WebViewActivity;
import com.selvono.im.activity.ChatActivity;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.entity.User;
import com.selvono.im.manager.IMFileManager;
import com.selvono.im.manager.IMFileManager.FileBean;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.im.manager.UserManager;
import com.selvono.im.message.HeadLongClickListener;
import com.selvono.im.message.MessageLongClickListener;
import com.selvono.im.message.TextMessageLongClickListener;
import com.selvono.im.util.EmojiUtil;
import com.selvono.im.util.FilePathUtils;
import com.selvono.im.util.ImageUtil;
import com.selvono.im.util.ImageUtil.IMAGE_TYPE;
import com.selvono.im.activity.FileChooserActivity;
import com.selvono.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvono.utils.ActivityStack;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The adapter keeps the caller's list by reference, so changes the caller makes to it appear after
 * the next notifyDataSetChanged.
 */
public final class ChatMsgAdapter extends ThrottledAdapter {
	private final int sendRequestCode;
	  final ChatActivity activity;
	  private LayoutInflater inflater;
	  /**
	   * May be null: getCount then reports zero rows, but getItem and getView index the list
	   * directly.
	   */
	  List<IMMessage> messages;
	  /**
	   * Three frame drawables per side; getView shows the last frame, index 2, as the resting icon
	   * of an audio row.
	   */
	  int[] leftVoiceIcons;
	  int[] rightVoiceIcons;
	  IMMessage otherMessage;
	  IMMessage lastMessage;
	  /**
	   * Shared by playVoice and both stop methods; each playVoice start replaces it with a new
	   * player.
	   */
	  MediaPlayer mediaPlayer;
	  /**
	   * This flag, not mediaPlayer.isPlaying(), decides whether playVoice starts or stops
	   * playback.
	   */
	  boolean isVoicePlaying;
	  boolean isPaused;
	  Handler refreshHandler ;
	  IMFileManager fileManager;
	  /**
	   * Two-thread pool created here; stopVoicePlayback shuts it down, and
	   * stopVoicePlaybackAndReset replaces it with a one-thread pool.
	   */
	  ExecutorService fileExecutor;
	  private long lastActionTime;
	  private final int retryRequestCode;
	  private Handler delayHandler;
	  /**
	   * Values 1 and 2 pick the unread label that carries a count in getView.
	   */
	  int chatType;
	  String chatId;
	  // number of newly loaded messages; the history divider is shown above them
	  private int historyCut;
	  int otherIndex;

	  final void initRefreshHandler() {
	    refreshHandler = new RecordAnimHandler(this);
	  }

	  public final int getHistoryCut() {
	    return historyCut;
	  }

	  public final void setHistoryCut(int historyCut) {
	    this.historyCut = historyCut;
	  }

	  public ChatMsgAdapter(ChatActivity activity, List<IMMessage> paramList, int chatType, String chatId) {
	    this.leftVoiceIcons = new int[] { R.drawable.im_chat_voice_left1, R.drawable.im_chat_voice_left2, R.drawable.im_chat_voice_left3 };

	    this.rightVoiceIcons = new int[] { R.drawable.im_chat_voice_right1, R.drawable.im_chat_voice_right2, R.drawable.im_chat_voice_right3 };


	    this.isVoicePlaying = false;

	    this.isPaused = false;


	    // Each adapter gets its own pool, so the stop methods affect only this adapter's executor.
	    this.fileExecutor = Executors.newFixedThreadPool(2);

	    this.lastActionTime = 0L;

	    this.sendRequestCode = 111;

	    this.retryRequestCode = 112;

	    // Placeholder defaults; chatType and chatId are overwritten from the constructor arguments
	    // further down.
	    this.chatType = 0;

	    this.chatId = "";

	    this.historyCut = 0;

	    // The inflater comes from the activity so rows inflate with the activity's theme.
	    this.inflater = LayoutInflater.from(activity);
	    this.activity = activity;
	    this.messages = paramList;
	    this.fileManager = IMFileManager.getInstance(this.activity);
	    this.chatType = chatType;
	    this.chatId = chatId;

	    // Both handlers are created last, after activity, messages and fileManager are assigned.
	    initRefreshHandler();

	    this.delayHandler = new AdapterHandler(this); }

	  // Starts playing the voice file at the given path, or stops the current playback.
	  final void playVoice(String path) {
	    // Starting sets up a fresh player and prepares it synchronously on the calling thread, so
	    // a large file delays the caller until loading finishes.
	    if (!this.isVoicePlaying) {
	      this.mediaPlayer = new MediaPlayer();
	      try {
	        this.mediaPlayer.setDataSource(path);
	        this.mediaPlayer.prepare();
	        this.mediaPlayer.start();
	        // The flag is set only after start succeeds; if any step throws, it stays false and
	        // the next call tries to start again.
	        this.isVoicePlaying = true;
	        // The completion listener is attached after start, so a clip shorter than this gap
	        // could finish before the listener is in place.
	        this.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
	      } catch (IllegalArgumentException localIllegalArgumentException) {
	        LogUtil.exception(localIllegalArgumentException);
	      } catch (IllegalStateException localIllegalStateException) {
	        LogUtil.exception(localIllegalStateException);
	      } catch (IOException localIOException) {
	        LogUtil.exception(localIOException);
	      }
	    } else if (this.mediaPlayer != null) {
	      if (this.mediaPlayer.isPlaying()) {
	        this.mediaPlayer.stop();
	      }
	      // The flag is cleared even when the player had already finished; the player itself is
	      // not released on this path.
	      this.isVoicePlaying = false;
	    }
	  }

	  // Refreshes the list without scheduling the delayed second refresh.
	  final void notifyDataSetChangedImmediately() {
	    super.notifyDataSetChanged();
	  }

	  public final void transferFile(IMMessage msg, int flag) {
	    // Looks the transfer record up by the message's fileId; a message with no record is left
	    // unchanged.
	    IMFileManager.FileBean localFileBean = this.fileManager.getFileBeanById(msg.fileId);
	    if (localFileBean == null)
	      return;
	    // Sent messages upload with FileSendCallback, which carries flag; other messages download
	    // with MessageSendCallback and flag is not used. getView passes 111, the same value as
	    // sendRequestCode.
	    if (msg.sendFlag)
	      this.fileManager.upload(localFileBean.id, new FileSendCallback(this, msg, flag));

	    else
	      this.fileManager.download(localFileBean.id, new MessageSendCallback(this, msg));
	  }

	  public final void markMessagesRead(List<String> paramList, String paramString)
	  {
	    // Hands the message ids and the string straight to IMMsgCenter; ReadStatusCallback
	    // receives the result.
	    IMMsgCenter.updateReadFlag(this.activity, paramList, paramString, new ReadStatusCallback(this));
	  }

	  public final void stopVoicePlayback() {
	    try {
	      // With no player nothing happens and isVoicePlaying keeps its value; with a stopped
	      // player only the flag is cleared.
	      if (this.mediaPlayer != null)
	        if (this.mediaPlayer.isPlaying()) {
	          this.mediaPlayer.stop();
	          this.mediaPlayer.release();
	          // The two handler messages and the executor shutdown happen only when refreshHandler
	          // exists; stop, release and the flag reset happen either way.
	          if (this.refreshHandler != null) {
	            this.refreshHandler.sendEmptyMessage(6);
	            this.refreshHandler.sendEmptyMessage(501);
	            this.fileExecutor.shutdownNow();
	          }
	          this.isVoicePlaying = false;
	        } else {
	          this.isVoicePlaying = false;
	        }
	    }
	    catch (IllegalStateException localIllegalStateException) {
	      LogUtil.exception(localIllegalStateException);
	    }
	  }

	  public final void stopVoicePlaybackAndReset() {
	    try {
	      if (this.mediaPlayer != null)
	        if (this.mediaPlayer.isPlaying())
	        {
	          this.mediaPlayer.stop();
	          this.mediaPlayer.release();

	          // An already shut pool stays shut and only message 6 is sent; a live pool is
	          // stopped, interrupting its tasks, and replaced by a single-thread pool.
	          if (!this.fileExecutor.isShutdown())
	          {
	            this.fileExecutor.shutdownNow();
	            this.fileExecutor = Executors.newFixedThreadPool(1);

	            if (this.refreshHandler != null)
	            {
	              this.refreshHandler.sendEmptyMessage(6);
	            }
	          } else if (this.refreshHandler != null)
	          {
	            this.refreshHandler.sendEmptyMessage(6);
	          }

	          this.isVoicePlaying = false;
	        } else {
	          this.isVoicePlaying = false;
	        }
	    }
	    catch (IllegalStateException localIllegalStateException) {
	      LogUtil.exception(localIllegalStateException);
	    }
	  }

	  @Override
	  public final int getCount()
	  {
	    // A null list counts as empty, so the list view asks for no rows.
	    return this.messages == null ? 0 : this.messages.size();
	  }

	  @Override
	  public final Object getItem(int paramInt)
	  {
	    // No bounds check: a position outside the list throws IndexOutOfBoundsException.
	    return this.messages.get(paramInt);
	  }

	  @Override
	  public final long getItemId(int paramInt)
	  {
	    // Ids are positions, so an item's id changes when messages are inserted ahead of it.
	    return paramInt;
	  }

	  @Override
	  public final int getItemViewType(int paramInt)
	  {
	    // Every row reports type 0; left, right and notice rows all come from the same layout,
	    // switched by visibility.
	    return 0;
	  }

	  @Override
	  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
	    IMMessage item = (IMMessage)getItem(paramInt);
	    if (item == null){ return paramView;
	    }
	    ChatMsgAdapter.Holder localHolder;
	    // Only a freshly inflated row looks up its views; a recycled row gets its holder back from
	    // the tag set below.
	    if (paramView == null) {
	      paramView = this.inflater.inflate(R.layout.im_item_chat_msg, null);
	      localHolder = new ChatMsgAdapter.Holder(this);
	      localHolder.tvNotice = ((TextView)paramView.findViewById(R.id.hint));
	      localHolder.vHisCut = paramView.findViewById(R.id.viewHistoryCut);
	      localHolder.leftItem = new ChatMsgAdapter.ChatItem(this);
	      localHolder.rightItem = new ChatMsgAdapter.ChatItem(this);
	      localHolder.leftItem.vBase = paramView.findViewById(R.id.msg_base_left);
	      localHolder.rightItem.vBase = paramView.findViewById(R.id.msg_base_right);
	      ChatMsgAdapter.ChatItem[] arrayOfChatItem = { localHolder.leftItem, localHolder.rightItem };
	      ChatMsgAdapter.ChatItem localChatItem = null;
	      // Both sides run the same lookups under their own root, so one set of ids resolves to
	      // separate views for each side.
	      for (int i = 0; i < 2; i++) {
	        localChatItem = arrayOfChatItem[i];
	        localChatItem.tvTime = ((TextView)localChatItem.vBase.findViewById(R.id.chatting_time_tv));
	        localChatItem.ivHead = ((ImageView)localChatItem.vBase.findViewById(R.id.chatting_avatar_iv));
	        localChatItem.tvName = ((TextView)localChatItem.vBase.findViewById(R.id.chatting_name_tv));
	        localChatItem.content = new ChatMsgAdapter.ContentView(this);
	        localChatItem.status = new ChatMsgAdapter.StatusView(this);
	        localChatItem.content.vBase = localChatItem.vBase.findViewById(R.id.chatting_content_base);
	        localChatItem.content.text = ((TextView)localChatItem.content.vBase.findViewById(R.id.chatting_content_itv));
	        localChatItem.content.image = ((ImageView)localChatItem.content.vBase.findViewById(R.id.chatting_content_iv));
	        localChatItem.content.record = new ChatMsgAdapter.RecordView(this);
	        localChatItem.content.file = new ChatMsgAdapter.FileView(this);
	        localChatItem.content.share = new ChatMsgAdapter.ShareView(this);
	        localChatItem.content.record.vBase = localChatItem.content.vBase.findViewById(R.id.recordLayout);
	        localChatItem.content.record.tvTime = ((TextView)localChatItem.content.record.vBase.findViewById(R.id.recordingTime));
	        localChatItem.content.record.tvSize = ((TextView)localChatItem.content.record.vBase.findViewById(R.id.recording_container));
	        localChatItem.content.record.ivPlay = ((ImageView)localChatItem.content.record.vBase.findViewById(R.id.recording_icon));
	        localChatItem.content.file.vBase = localChatItem.content.vBase.findViewById(R.id.fileLayout);
	        localChatItem.content.file.ivIcon = ((ImageView)localChatItem.content.file.vBase.findViewById(R.id.file_icon));
	        localChatItem.content.file.tvName = ((TextView)localChatItem.content.file.vBase.findViewById(R.id.file_name));
	        localChatItem.content.file.tvSize = ((TextView)localChatItem.content.file.vBase.findViewById(R.id.file_size));
	        localChatItem.content.file.tvStatus = ((TextView)localChatItem.content.file.vBase.findViewById(R.id.file_status));
	        localChatItem.content.file.pgb = ((ProgressBar)localChatItem.content.file.vBase.findViewById(R.id.file_pgb));
	        localChatItem.content.share.vBase = localChatItem.content.vBase.findViewById(R.id.shareLayout);
	        localChatItem.content.share.ivIcon = ((ImageView)localChatItem.content.share.vBase.findViewById(R.id.share_icon));
	        localChatItem.content.share.tvTitle = ((TextView)localChatItem.content.share.vBase.findViewById(R.id.share_title));
	        localChatItem.content.share.tvContent = ((TextView)localChatItem.content.share.vBase.findViewById(R.id.share_content));
	        localChatItem.status.vBase = localChatItem.vBase.findViewById(R.id.status_base);
	        localChatItem.status.pgb = ((ProgressBar)localChatItem.status.vBase.findViewById(R.id.progress_bar));
	        localChatItem.status.ivErr = ((ImageView)localChatItem.status.vBase.findViewById(R.id.msg_status));
	        localChatItem.status.unRead = ((TextView)localChatItem.status.vBase.findViewById(R.id.tv_unread_indicator));
	      }

	      paramView.setTag(localHolder);
	    }
	    else
	    {
	      localHolder = (ChatMsgAdapter.Holder)paramView.getTag();
	    }

	    if (paramView != null) {
	      // The divider is hidden first because a recycled row keeps its old visibility. With 20
	      // messages and historyCut 5 it shows at position 20 − 1 − 5 = 14; historyCut 0 shows it
	      // nowhere.
	      localHolder.vHisCut.setVisibility(8);
	      if ((this.historyCut > 0) && (paramInt == this.messages.size() - 1 - this.historyCut))
	        localHolder.vHisCut.setVisibility(0);
	      try
	      {
	        // A message with no "type" key is drawn as text.
	        String str1 = item.content.optString("type", "IM_txt");

	        // Notice rows hide both sides and show only the "content" string.
	        if ("sys".equals(str1)) {
	          localHolder.tvNotice.setVisibility(0);
	          localHolder.leftItem.vBase.setVisibility(8);
	          localHolder.rightItem.vBase.setVisibility(8);
	          localHolder.tvNotice.setText(item.content.optString("content", ""));
	        } else {
	          localHolder.tvNotice.setVisibility(8);

	          ChatMsgAdapter.ChatItem localChatItem1 = localHolder.leftItem;
	          if (item.sendFlag) {
	            localChatItem1 = localHolder.rightItem;
	            localHolder.leftItem.vBase.setVisibility(8);
	            localHolder.rightItem.vBase.setVisibility(0);
	          } else {
	            localHolder.leftItem.vBase.setVisibility(0);
	            localHolder.rightItem.vBase.setVisibility(8);
	          }
	          // The bound side's views are attached to the message itself, so code holding the
	          // message can reach the row it is drawn in.
	          item.param = localChatItem1;
	          Date localDate = new Date(item.time);
	          // A new formatter is built for each bind and uses the device's default locale and
	          // time zone.
	          SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	          String str2 = localSimpleDateFormat.format(localDate);
	          String str3 = str2;
	          localChatItem1.content.record.tvSize.setVisibility(8);
	          // A null user makes the next line throw; the outer catch logs it and the row is
	          // returned partly bound.
	          User localUser = UserManager.getInstance(this.activity).getUserById(item.senderId);
	          ImageView localImageView = localChatItem1.ivHead;

	          String str5 = localUser.imgUrl;
	          String str4 = str5;
	          // A URL equal to the bare base path has no image part, so the default avatar is
	          // shown. Values without "http:" or "https:" are prefixed with the base path.
	          if (!str5.equals(IMMsgCenter.empImgAddrPath))
	          {
	            // The check looks for the scheme anywhere in the string, not only at its start.
	            if (!str4.contains("http:") && !str4.contains("https:")) {
	              str4 = IMMsgCenter.empImgAddrPath + localUser.imgUrl;
	            }
	            ImageLoader.getInstance()
	              .displayImage(
	              str4, 
	              new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(localImageView, false), 
	              AppContext.getInstance().getOptions(  R.drawable.im_emp_default_head_img_round));
	          } else {
	            localImageView.setImageResource(R.drawable.im_emp_default_head_img_round);
	          }

	          localChatItem1.tvName.setText(localUser.getName());
	          // The first row always shows its time; other rows compare against the previous
	          // message. For example, 120000 ms apart hides it and 200000 ms apart shows it.
	          if (paramInt > 0) {
	            IMMessage localIMMessage = (IMMessage)getItem(paramInt - 1);
	            if (localIMMessage != null)
	              // hide the time when the previous message is at most three minutes older
	              if (item.time - localIMMessage.time <= 180000L)
	                localChatItem1.tvTime.setVisibility(4);
	              else
	                localChatItem1.tvTime.setVisibility(0);
	          }
	          else {
	            // INVISIBLE (4) is used for the hidden case above, so the time keeps its space;
	            // here it is VISIBLE (0).
	            localChatItem1.tvTime.setVisibility(0);
	          }
	          localChatItem1.tvTime.setText(str3);
	          // File, image and audio messages all need a FileBean; text and share rows skip this
	          // block.
	          if (!"IM_txt".equals(str1) && !"IM_share".equals(str1)) {
	            // An incoming message without a local file record gets one built from its
	            // "fileInfo" JSON, and the new id is saved so later binds reuse it instead of
	            // adding another item.
	            if ((!item.sendFlag) && (-1 == item.fileId)) {
	              JSONObject localJSONObject = item.content.optJSONObject("fileInfo");
	              if (localJSONObject != null) {
	                item.fileId = this.fileManager.addDownloadItem(localJSONObject.toString(), null);
	                MessageHistoryManager.getInstance(this.activity).addMessage(item);
	              }
	            }

	            // The row position is stored as the image tag and checked again before the image
	            // is loaded below.
	            localChatItem1.content.image.setTag(new StringBuilder(String.valueOf(paramInt)).toString());
	            IMFileManager.FileBean localFileBean = this.fileManager.getFileBeanById(item.fileId);

	            if (localFileBean != null) {
	              // The branches below treat 0 as not started and 100 as complete.
	              int j = this.fileManager.getTransPercentage(localFileBean.id);

	              // File rows show name, icon, size, a progress bar and a status label chosen from
	              // progress, sendStatus and the manager's queue state.
	              if ("IM_file".equals(str1)) {
	                String str6 = localFileBean.path;

	                localChatItem1.content.text.setVisibility(8);
	                localChatItem1.content.image.setVisibility(8);
	                localChatItem1.content.record.vBase.setVisibility(8);
	                localChatItem1.content.share.vBase.setVisibility(8);
	                localChatItem1.content.file.vBase.setVisibility(0);
	                localChatItem1.content.file.pgb.setVisibility(0);
	                localChatItem1.content.file.pgb.setProgress(j);
	                File localObject = new File(str6);
	                localChatItem1.content.file.tvName.setText(((File)localObject).getName());
	                localChatItem1.content.file.ivIcon.setImageResource(FilePathUtils.getFileIcon(((File)localObject).getName()));
	                String str7 = this.fileManager.getSizeStr(localFileBean.id);

	                localChatItem1.content.file.tvSize.setText(str7);

	                // At 100 percent the full formatted size replaces the progress text, and the
	                // label depends on whether the file still exists on disk.
	                if (100 == j) {
	                  localChatItem1.content.file.tvSize.setText(FileChooserActivity.formatFileLen(localFileBean.size));
	                  localChatItem1.content.file.pgb.setVisibility(8);
	                  if (((File)localObject).exists()) {
	                    if (item.sendFlag) {
	                      localChatItem1.content.file.tvStatus.setText(this.activity
	                        .getResources()
	                        .getString(R.string.im_file_uploaded));
	                    }
	                    else
	                    {
	                      localChatItem1.content.file.tvStatus.setText(this.activity.getResources().getString(
	                        R.string.im_file_downloaded));
	                    }
	                  }
	                  else
	                  {
	                    localChatItem1.content.file.tvStatus.setText(this.activity.getResources().getString(
	                      R.string.im_file_exception));
	                  }

	                }
	                else if (-2 == item.sendStatus) {
	                  // Status −2 shows the retry label, but an incoming file with no progress
	                  // shows the download label instead.
	                  localChatItem1.content.file.tvStatus.setText(this.activity.getResources().getString(
	                    R.string.im_file_retry));

	                  if ((j == 0) && 
	                    (!item.sendFlag)) {
	                    localChatItem1.content.file.tvStatus.setText(this.activity.getResources().getString(
	                      R.string.im_file_download));
	                  }
	                }
	                else if (-1 == item.sendStatus) {
	                  localChatItem1.content.file.tvStatus.setText(this.activity.getResources().getString(
	                    R.string.im_file_pause_for_network_problem));

	                }
	                else if (this.fileManager.isTransfering(localFileBean.id)) {
	                  // A file in the manager's queue is labeled running or waiting depending on
	                  // whether its transfer is active.
	                  if (this.fileManager.isRunning(localFileBean.id))
	                    localChatItem1.content.file.tvStatus.setText(this.activity.getResources().getString(
	                      R.string.im_file_running));
	                  else {
	                    localChatItem1.content.file.tvStatus.setText(this.activity.getResources().getString(
	                      R.string.im_file_waiting));
	                  }

	                }
	                else
	                {
	                  // No other state matched, so the status is forced to −2 and saved, which
	                  // makes later binds take the −2 branch. A sent file at 0 percent also
	                  // restarts its upload here.
	                  item.sendStatus = -2;
	                  MessageHistoryManager.getInstance(this.activity).addMessage(item);
	                  localChatItem1.content.file.tvStatus.setText(this.activity.getResources().getString(
	                    R.string.im_file_retry));

	                  if (j == 0) {
	                    if (item.sendFlag) {
	                      transferFile(item, 111);
	                    }
	                    else
	                    {
	                      localChatItem1.content.file.tvStatus.setText(this.activity
	                        .getResources()
	                        .getString(R.string.im_file_download));
	                    }

	                  }

	                }

	                localChatItem1.content.file.pgb.setProgress(j);
	              } else {
	                // Image and audio messages start their transfer automatically at 0 percent and
	                // status 0; at 100 percent status 0 becomes 1 and is saved.
	                if ((j == 0) && (item.sendStatus == 0))
	                {
	                  transferFile(item, 111);
	                }
	                else if ((100 == j) && (item.sendStatus == 0)) {
	                  item.sendStatus = 1;
	                  MessageHistoryManager.getInstance(this.activity).addMessage(item);
	                }

	                File localFile2 = new File(localFileBean.path);
	                // A missing local file, or an incoming message whose status is not 1, falls
	                // back to text, which shows the message's "content" string.
	                if ((!localFile2.exists()) || ((1 != item.sendStatus) && (!item.sendFlag)))
	                {
	                  str1 = "IM_txt";
	                }
	                else if ("IM_img".equals(str1)) {
	                  localChatItem1.content.text.setVisibility(8);
	                  localChatItem1.content.image.setVisibility(0);
	                  localChatItem1.content.record.vBase.setVisibility(8);
	                  localChatItem1.content.file.vBase.setVisibility(8);
	                  localChatItem1.content.share.vBase.setVisibility(8);

	                  // The tag was set to this position earlier in the same bind, so the image at
	                  // localFileBean.path is loaded.
	                  if (new StringBuilder(String.valueOf(paramInt)).toString().equals(localChatItem1.content.image.getTag()))
	                  {
	                    ImageUtil.setImage(
	                    			localChatItem1.content.image, 
	                    			localFileBean.path, 
	                    			null, 
	                      ImageUtil.IMAGE_TYPE.CHAT_IMG);

	                  }

	                }
	                else if ("IM_audio".equals(str1))
	                {
	                  localChatItem1.content.text.setVisibility(8);
	                  localChatItem1.content.image.setVisibility(8);
	                  localChatItem1.content.record.vBase.setVisibility(0);
	                  localChatItem1.content.file.vBase.setVisibility(8);
	                  localChatItem1.content.share.vBase.setVisibility(8);

	                  if (item.sendFlag) {
	                    localChatItem1.content.record.ivPlay.setImageResource(this.rightVoiceIcons[2]);

	                  }
	                  else {
	                    localChatItem1.content.record.ivPlay.setImageResource(this.leftVoiceIcons[2]);
	                  }
	                  try
	                  {
	                    // A missing duration counts as "1". The bubble is 5 pixels per second up
	                    // to 40 seconds: 12 gives 60, 40 gives 200, and 41 or more gives 250.
	                    String str8 = item.content.optString("time", "1");
	                    int k = Integer.parseInt(str8);
	                    localChatItem1.content.record.tvTime.setText(str8 + "\"");
	                    if (k > 40)
	                      localChatItem1.content.record.tvSize.setWidth(250);
	                    else
	                      localChatItem1.content.record.tvSize.setWidth(5 * k);
	                  }
	                  catch (NumberFormatException localNumberFormatException)
	                  {
	                    // A non-numeric duration keeps the width from the previous bind, and the
	                    // time text is not updated.
	                    LogUtil.exception(localNumberFormatException);
	                  }
	                }
	              }
	            } else {
	              // A message with no transfer record is drawn as text.
	              str1 = "IM_txt";
	            }
	          }

	          if ("IM_share".equals(str1)) {
	            localChatItem1.content.text.setVisibility(8);
	            localChatItem1.content.image.setVisibility(8);
	            localChatItem1.content.record.vBase.setVisibility(8);
	            localChatItem1.content.file.vBase.setVisibility(8);
	            localChatItem1.content.share.vBase.setVisibility(0);
	            // Without "shareInfo" the share panel is shown but keeps whatever a recycled row
	            // held.
	            JSONObject localJSONObject2 = item.content.optJSONObject("shareInfo");
	            if (localJSONObject2 != null) {
	              ImageUtil.setImage(
	                localChatItem1.content.share.ivIcon, 
	                localJSONObject2.optString("imgUrl", ""), 
	                null, 
	                ImageUtil.IMAGE_TYPE.CHAT_IMG);

	              localChatItem1.content.share.tvTitle.setText(localJSONObject2.optString("title", ""));
	              localChatItem1.content.share.tvContent
	                .setText(localJSONObject2.optString("content", ""));
	            }
	          }

	          if ("IM_txt".equals(str1)) {
	            localChatItem1.content.text.setVisibility(0);
	            localChatItem1.content.image.setVisibility(8);
	            localChatItem1.content.record.vBase.setVisibility(8);
	            localChatItem1.content.file.vBase.setVisibility(8);
	            localChatItem1.content.share.vBase.setVisibility(8);

	            // Matches k_n_d_f000 through k_n_d_f099 and k_n_d_f100 through k_n_d_f107;
	            // EmojiUtil gets the same expression.
	            Pattern pattern = Pattern.compile("k_n_d_f0[0-9]{2}|k_n_d_f10[0-7]");

	            // The scheme is optional, so any run of characters containing a dot, such as a
	            // word, a dot and a word, counts as a link.
	            String str9 = "((https?|ftp|file)://)?[-A-Za-z0-9+]+[.][-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]+";

	            Pattern localPattern = Pattern.compile(str9);
	            String str10 = item.content.optString("content", "");
	            SpannableString localSpannableString = new SpannableString(str10);
	            // Emoji replacement runs only when a code is present; if it throws, the plain text
	            // is kept.
	            if (pattern.matcher(localSpannableString).find()) {
	              try {
	                localSpannableString = EmojiUtil.addEmojis(this.activity,
	                  localSpannableString, "k_n_d_f0[0-9]{2}|k_n_d_f10[0-7]");
	              }
	              catch (Exception localException) {
	                LogUtil.exception(localException);
	              }
	            }
	            // turn every link in the text into a span that opens it in the web view
	            Matcher localObject = localPattern.matcher(localSpannableString);
	            while (localObject.find()) {
	              int m = localObject.start();
	              int n = localObject.end();
	              // Offsets found in the spannable are used to cut from the raw string str10, so
	              // link text comes from the original content.
	              String str11 = str10.substring(m, n);
	              Intent localIntent = new Intent(this.activity, WebViewActivity.class);
	              if ((!str11.startsWith("http:")) && (!str11.startsWith("https:")))
	                str11 = "http://" + str11;

	              localIntent.putExtra("htmlPath", str11);
	              // Flag 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
	              localSpannableString.setSpan(new ChatMsgAdapter.IntentSpan(this, localIntent), m, n, 34);
	            }

	            localChatItem1.content.text.setText(localSpannableString);
	            // Without LinkMovementMethod the TextView would not send taps to the IntentSpans.
	            localChatItem1.content.text.setMovementMethod(LinkMovementMethod.getInstance());
	            // The styled text is kept as the view's tag next to being displayed.
	            localChatItem1.content.text.setTag(localSpannableString);
	          }

	          // A sent message still at status 0 that neither IMMsgCenter nor the file manager is
	          // working on is switched to −1, and the activity is told through sendFail.
	          if ((item.sendStatus == 0) && (item.sendFlag) && (!IMMsgCenter.isSending(item.localId)) && (!this.fileManager.isTransfering(item.fileId)))
	          {
	            item.sendStatus = -1;
	            this.activity.sendFail(item.localId);
	          }
	          // Only −2, −1, 1 and 0 change the status views; any other value leaves them as the
	          // recycled row had them.
	          switch (item.sendStatus) {
	          case -2:
	            localChatItem1.status.vBase.setVisibility(8);
	            break;
	          case -1:
	            localChatItem1.status.vBase.setVisibility(0);
	            localChatItem1.status.ivErr.setVisibility(0);
	            localChatItem1.status.pgb.setVisibility(8);
	            localChatItem1.status.unRead.setVisibility(8);
	            break;
	          case 1:
	            localChatItem1.status.vBase.setVisibility(8);

	            if (!item.sendFlag) {
	              // An incoming audio message with read flag 0 shows the status container but
	              // hides all three of its children.
	              if ((item.getReadFlag() == 0) && ("IM_audio".equals(str1))) {
	                localChatItem1.status.vBase.setVisibility(0);
	                localChatItem1.status.unRead.setVisibility(8);
	                localChatItem1.status.ivErr.setVisibility(8);
	                localChatItem1.status.pgb.setVisibility(8);
	              }

	            }

	            if (item.sendFlag) {
	              // Group chat types 1 and 2 get a count label and other chats get a plain label.
	              if (item.getUnReadNumber() <= 0)
	                break;
	              if ((1 == this.chatType) || (2 == this.chatType)) {
	                localChatItem1.status.vBase.setVisibility(0);
	                localChatItem1.status.unRead.setText(item.getUnReadNumber() + "人未读");
	                localChatItem1.status.unRead.setVisibility(0);
	                localChatItem1.status.ivErr.setVisibility(8);
	                localChatItem1.status.pgb.setVisibility(8);
	              }
	              else {
	                localChatItem1.status.vBase.setVisibility(0);
	                localChatItem1.status.unRead.setText("未读");
	                localChatItem1.status.unRead.setVisibility(0);
	                localChatItem1.status.ivErr.setVisibility(8);
	                localChatItem1.status.pgb.setVisibility(8);
	              }
	            }

	            break;
	          case 0:
	            localChatItem1.status.vBase.setVisibility(0);
	            localChatItem1.status.pgb.setVisibility(0);
	            localChatItem1.status.ivErr.setVisibility(8);
	            localChatItem1.status.unRead.setVisibility(8);
	          }

	          // New listeners are created on every bind, so each click handler holds the message
	          // currently shown in the row.
	          localChatItem1.content.vBase.setOnClickListener(new MessageClickListener(this, item, localChatItem1));

	          localChatItem1.content.file.vBase.setOnClickListener(new MessageClickListener(this, item, localChatItem1));

	          localChatItem1.status.vBase.setOnClickListener(new MessageClickListener(this, item, localChatItem1));

	          localChatItem1.status.unRead.setOnClickListener(new MessageClickListener(this, item, localChatItem1));

	          if (!item.sendFlag)
	          {
	            // Head click and long click are set only for incoming messages.
	            localChatItem1.ivHead.setOnClickListener(new MessageClickListener(this, item, localChatItem1));

	            localChatItem1.ivHead.setOnLongClickListener(
	              new HeadLongClickListener(
	              this.activity, 
	              item, 
	              this.messages));
	          }

	            // The text view gets its own long-click handler, separate from the one on the
	            // whole content area.
	            localChatItem1.content.text.setOnLongClickListener(
		              new TextMessageLongClickListener(
		              this.activity, 
		              item, 
		              this.messages));

	          localChatItem1.content.vBase.setOnLongClickListener(
	            new MessageLongClickListener(this.activity, item, localChatItem1, this.messages));

	          localChatItem1.content.file.vBase.setOnLongClickListener(new MessageLongClickListener(this.activity, item, localChatItem1, this.messages));
	        }
	      } catch (Exception localException) {
	        // Any exception while binding is logged, and the row is returned as far as it was
	        // filled.
	        LogUtil.w("Exception", "", localException);
	      }

	    }

	    return paramView;
	  }

	  @Override
	  public final int getViewTypeCount() {
	    // Reports two view types although getItemViewType returns only 0.
	    return 2;
	  }

	  @Override
	  public final void notifyDataSetChanged()
	  {
	    super.notifyDataSetChanged();

	    // schedule another refresh one second later
	    this.delayHandler.removeMessages(0);

	    // removeMessages before posting means a burst of calls within a second leaves one delayed
	    // refresh, timed from the last call.
	    this.delayHandler.sendEmptyMessageDelayed(0, 1000L);
	  }

	/**
	 * Views for one side of a row; each Holder owns a left and a right instance, and getView shows
	 * one of them.
	 */
	public static class ChatItem { 
		public View vBase;
		public ImageView ivHead;
		public TextView tvName;
		public TextView tvTime;
		public ChatMsgAdapter.ContentView content;
		public ChatMsgAdapter.StatusView status;
		 final ChatMsgAdapter owner;

		public ChatItem(ChatMsgAdapter adapter) {
			owner = adapter;
		}
	}

	/**
	 * Each bind makes one of text, image, record, file or share visible and hides the rest.
	 */
	public static class ContentView
	{
	  public View vBase;
	  public TextView text;
	  public ImageView image;
	  public ChatMsgAdapter.RecordView record;
	  public ChatMsgAdapter.FileView file;
	  public ChatMsgAdapter.ShareView share;
	 final ChatMsgAdapter owner;

	  public ContentView(ChatMsgAdapter adapter)
	  {
	    owner = adapter;
	  }
	}

	/**
	 * Views of a file message; pgb shows the transfer percentage and tvStatus the label chosen in
	 * getView.
	 */
	public static class FileView
	{
	  public View vBase;
	  public ImageView ivIcon;
	  public TextView tvName;
	  public TextView tvSize;
	  public TextView tvStatus;
	  public ProgressBar pgb;
	final ChatMsgAdapter owner;

	  public FileView(ChatMsgAdapter adapter)
	  {
	    owner = adapter;
	  }
	}

	/**
	 * Stored as the row view's tag so recycled rows skip the view lookups; tvNotice is used for
	 * "sys" rows.
	 */
	public static class Holder
	{
	  public TextView tvNotice;
	  public View vHisCut;
	  public ChatMsgAdapter.ChatItem leftItem;
	  public ChatMsgAdapter.ChatItem rightItem;
	 final ChatMsgAdapter owner;

	  public Holder(ChatMsgAdapter adapter)
	  {
	    owner = adapter;
	  }
	}

	/**
	 * Clickable link span that opens its stored intent; getView attaches one to each matched link.
	 */
	public static class IntentSpan extends ClickableSpan
	  implements ParcelableSpan
	{
	  private Intent intent;
	  final ChatMsgAdapter owner;

	  public IntentSpan(ChatMsgAdapter adapter, Intent intent)
	  {
		  owner = adapter;
		    this.intent = intent;
	    
	  }

	  @Override
	  public void onClick(View paramView)
	  {
	    ActivityStack.getInstance();
	    // The activity is started from the adapter's ChatActivity through ActivityStack's
	    // clear-top helper.
	    ActivityStack.startActivityClearTop(owner.activity, this.intent);
	  }

	  @Override
	  public void updateDrawState(TextPaint paramTextPaint)
	  {
	    super.updateDrawState(paramTextPaint);
	    // -16776961 is 0xFF0000FF, opaque blue; links are drawn without underline and with no
	    // background color.
	    paramTextPaint.setColor(-16776961);
	    paramTextPaint.setUnderlineText(false);
	    paramTextPaint.bgColor = 0;
	  }

	  @Override
	  public int getSpanTypeId()
	  {
	    // Span type id reported to the platform for this custom span.
	    return 100;
	  }

	  @Override
	  public int describeContents()
	  {
	    return 0;
	  }

	  /**
	   * Nothing is written to the parcel, so a parceled copy of this span carries no intent.
	   */
	  @Override
	  public void writeToParcel(Parcel paramParcel, int paramInt)
	  {
	  }

	  // 平台隐藏的 ParcelableSpan 方法，与公开的两个一致
	  public int getSpanTypeIdInternal()
	  {
	    return getSpanTypeId();
	  }

	  public void writeToParcelInternal(Parcel paramParcel, int paramInt)
	  {
	    writeToParcel(paramParcel, paramInt);
	  }
	}

	/**
	 * Views of an audio message; getView sets tvSize's width from the clip length.
	 */
	public static class RecordView
	{
	  public View vBase;
	  public TextView tvTime;
	  public TextView tvSize;
	  public ImageView ivPlay;
	final ChatMsgAdapter owner;

	  public RecordView(ChatMsgAdapter adapter)
	  {
	    owner = adapter;
	  }
	}

	/**
	 * Views of a shared-content card filled from the message's "shareInfo" object.
	 */
	public static class ShareView
	{
	  public View vBase;
	  public ImageView ivIcon;
	  public TextView tvTitle;
	  public TextView tvContent;
	 final ChatMsgAdapter owner;

	  public ShareView(ChatMsgAdapter adapter)
	  {
	    owner = adapter;
	  }
	}

	/**
	 * Status area beside a bubble: progress for status 0, error icon for −1, and the unread label
	 * for sent messages with status 1.
	 */
	public static class StatusView
	{
	  public View vBase;
	  public ProgressBar pgb;
	  public ImageView ivErr;
	  public TextView unRead;
	 final ChatMsgAdapter  owner;
	    public StatusView(ChatMsgAdapter adapter){
	    	owner = adapter;
	    }
	}
}
