/*
 * Displays incoming chat messages over the lock screen. The window flags let it show while locked
 * and turn the screen on. Every intent goes through showNewMessage, the first from onCreate and
 * later ones through onNewIntent; it wakes the device and appends the message from the
 * "immessage.key" extra. Only the three newest messages stay in the list shared with
 * MessageAdapter.
 */
package com.selvono.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.im.adapter.MessageAdapter;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.other.IMBaseActivity;
import com.selvono.im.util.ListViewRefresher;

import java.util.ArrayList;
import java.util.List;

public class KeyguardActivity extends IMBaseActivity
{
    private MessageAdapter messageAdapter;
    
    private ListView messageList;
    
    List<IMMessage> messages;
    
    Handler handler;
    
    Context context2;
    
    long lastWakeTime;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	
        super.onCreate(savedInstanceState);
        context2 = this;
        this.getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        );
        setContentView(R.layout.activity_keyguard);
        messages = new ArrayList<IMMessage>();
        messageAdapter = new MessageAdapter(context2, messages);
        messageList = (ListView) this.findViewById(R.id.message_list);
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemClickListener(new KeyguardMessageClickListener(this));
        handler = new KeyguardDoubleClickHandler(this);
        
        showNewMessage(this.getIntent());
        
    }
    
    private void showNewMessage(Intent intent)
    {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on; the lock is released
        // immediately after.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "louck");
        wl.acquire();
        wl.release();
        IMMessage immessage = (IMMessage) (intent.getParcelableExtra("immessage.key"));
        messages.add(immessage);
        // Trims from the front so the newest three remain: a fourth message removes index 0, the
        // oldest.
        while (messages.size() > 3)
        {
            messages.remove(0);
        }
        
        messageAdapter.notifyDataSetChanged();
        ListViewRefresher.refresh(messageList);
        
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        showNewMessage(intent);
        super.onNewIntent(intent);
    }
    
}
