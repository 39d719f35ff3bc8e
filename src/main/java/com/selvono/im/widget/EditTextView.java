/*
 * EditText that overrides the context-menu paste. If the clipboard text contains emoji codes, that
 * text is converted to a spannable with emoji images before it replaces the current selection. A
 * plain paste replaces the selection as it is. Every other menu action goes to EditText.
 */
package com.selvono.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.ClipboardManager;
import android.text.Selection;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.EditText;

import com.selvono.im.util.EmojiUtil;
import com.selvono.utils.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextView extends EditText{
	private Context context;
	
	public EditTextView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTextContextMenuItem(int id) {
		// When the view is not focused, min and max stay 0, so the paste is inserted at the start
		// of the text.
		int min = 0;
		int max = 0;
		if (isFocused()) {
			min = getSelectionStart();
			max = getSelectionEnd();
		}
		
		final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		boolean ret = false;
		switch (id) {
		case android.R.id.paste:
			CharSequence paste = clipboard.getText();
			if(paste != null && paste.length() > 0){
				String text = paste.toString();
				// Matches codes k_n_d_f000 to k_n_d_f099 and k_n_d_f100 to k_n_d_f107, for example
				// k_n_d_f042. The same pattern is passed to EmojiUtil below.
				Pattern pattern = Pattern.compile("k_n_d_f0[0-9]{2}|k_n_d_f10[0-7]");
				Matcher match = pattern.matcher(text);
				if(match.find()){
					try {
						SpannableString string = EmojiUtil.toEmojiSpannable(context , text, "k_n_d_f0[0-9]{2}|k_n_d_f10[0-7]");
						Selection.setSelection(getText(), min);
						getText().replace(min, max, string);
					} catch (Exception e) {
						LogUtil.exception(e);
					}
				}else{
					Selection.setSelection(getText(), min);
					getText().replace(min, max, paste);
				}
			}
			
			// Paste is always consumed, even when the clipboard is empty, so EditText's own paste
			// never runs.
			ret = true;
			break;

		default:
			ret = super.onTextContextMenuItem(id);
			break;
		}
		
		return ret;
	}

}
