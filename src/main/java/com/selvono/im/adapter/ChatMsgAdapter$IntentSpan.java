package com.selvono.im.adapter;

import android.content.Intent;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selvono.utils.ActivityStack;

/**
 * Link span that starts its stored intent through ActivityStack with clear-top. writeToParcel
 * writes nothing, so the intent is not carried through a parcel.
 */
public class ChatMsgAdapter$IntentSpan extends ClickableSpan
  implements ParcelableSpan
{
  private Intent intent;
  final ChatMsgAdapter owner;

  public ChatMsgAdapter$IntentSpan(ChatMsgAdapter adapter, Intent intent)
  {
	  owner = adapter;
	    this.intent = intent;
	    
  }

  @Override
  public void onClick(View paramView)
  {
    ActivityStack.getInstance();
    ActivityStack.startActivityClearTop(owner.activity, this.intent);
  }

  @Override
  public void updateDrawState(TextPaint paramTextPaint)
  {
    super.updateDrawState(paramTextPaint);
    // -16776961 is 0xFF0000FF, opaque blue. The background is cleared and there is no underline.
    paramTextPaint.setColor(-16776961);
    paramTextPaint.setUnderlineText(false);
    paramTextPaint.bgColor = 0;
  }

  @Override
  public int getSpanTypeId()
  {
    return 100;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
  }
}
