package com.selvono.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvono.R;

/**
 * @ClassName: HeaderView
 * @Description:标题栏：左边返回按钮、中间标题、右边文字按钮。两边按钮默认隐藏，由页面按需显示。
 */
public class HeaderView extends RelativeLayout {

    /** 左按钮点击回调 **/
    ActionCallback leftListener;
    /** 右按钮点击回调 **/
    ResultCallback rightListener;

    private final ImageView leftButton;
    private final TextView titleView;
    private final TextView rightButton;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        leftButton = new ImageView(context);
        leftButton.setImageResource(R.drawable.ic_sz_back02);
        leftButton.setPadding(padding, 0, padding, 0);
        leftButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(new HeaderLeftClickHandler(this));
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(leftButton, leftParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightButton = new TextView(context);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setPadding(padding, 0, padding, 0);
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new HeaderRightClickHandler(this));
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(rightButton, rightParams);
    }

    public void setTitile(String title) {
        titleView.setText(title);
    }

    public void setRightTxt(String text) {
        rightButton.setText(text);
    }

    public void showLeftButton() {
        leftButton.setVisibility(View.VISIBLE);
    }

    public void hideRightButton() {
        rightButton.setVisibility(View.GONE);
    }

    public void showBothButtons() {
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setOnLeftClickListenner(ActionCallback listener) {
        leftListener = listener;
    }

    public void setOnRightClickListenner(ResultCallback listener) {
        rightListener = listener;
    }
}
