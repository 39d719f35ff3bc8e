package com.rentario.datepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 日历下方显示星期的文字，ScrollLayout 在月视图收起时重新摆放它的位置。
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
